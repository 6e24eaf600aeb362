package cn.zaldarix.ble_control;

/**
 * 控制器实现所实现的接口：即 BLEPresenter，实现类经 BLEPresenter.getInstance 交给调用方。
 */
public interface BleController extends BLEPresenter {
}
