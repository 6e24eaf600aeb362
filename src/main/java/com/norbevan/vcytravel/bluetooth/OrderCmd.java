/*
 * Holds one outgoing command: its raw bytes, the related ControlResult, the MsgSendType resend
 * policy, and password and command strings kept with it. Fields change only through the
 * constructors and setters. Any field a constructor does not set stays null, and isNormalCode
 * stays false until setNormalCode is called.
 */
package com.norbevan.vcytravel.bluetooth;

public class OrderCmd {
    private byte[] cmd;
    private ControlResult result;
    private MsgSendType type;
    private String pwd;//密码
    private String cmdS;//指令
    private boolean isNormalCode;//是否需要收到的返回处理

    public OrderCmd(){}
    /**
     * Leaves result, type, pwd and cmdS null.
     */
    public OrderCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public OrderCmd(byte[] cmd, ControlResult result) {
        this.cmd = cmd;
        this.result = result;
    }

    /**
     * Sets every field except isNormalCode, which stays false here.
     */
    public OrderCmd(byte[] cmd, ControlResult result,MsgSendType type,String pwd,String cmdS) {
        this.cmd = cmd;
        this.result =result;
        this.type = type;
        this.pwd = pwd;
        this.cmdS = cmdS;
    }
    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public ControlResult getResult() {
        return result;
    }

    public void setResult(ControlResult result) {
        this.result = result;
    }

    public MsgSendType getType() {
        return type;
    }

    public void setType(MsgSendType type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCmdS() {
        return cmdS;
    }

    public void setCmdS(String cmdS) {
        this.cmdS = cmdS;
    }

    public boolean isNormalCode() {
        return isNormalCode;
    }

    public void setNormalCode(boolean normalCode) {
        isNormalCode = normalCode;
    }
}
