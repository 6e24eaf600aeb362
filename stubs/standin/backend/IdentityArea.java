/*
 * Part of the backend stand-in (see Backend): identity checks and the deposit-reduction photos
 * (P1-J5, P1-J10, P2-J7). The app posts the photos as multipart parts all named "file", in a fixed
 * order, with userId and token in "data":
 *   AUTO_CHECK   ID card front, ID card back, driving licence, liveness image (4 parts; the
 *                older AuthenticationActivity, which nothing starts, sends the first three only)
 *   MALF_CHECK   ID card front, ID card back, driving licence (3 parts, manual review)
 *   MARGIN_IMAGE certificate photo, work photo (2 parts)
 * Each photo is stored (Backend.storeFile) and the user goes "under review": users.verified = 1
 * for the identity checks, users.freeMarginStatus = 1 for the deposit reduction. GET_USER_INFO and
 * GET_SUPPORT (StartArea) report the status from these fields.
 *
 * Fields this area adds to users rows: idCardFrontUrl, idCardBackUrl, driverLicenseUrl,
 * livenessUrl, verifiedMessage (identity; UserInfo's identity_positive_file_id,
 * identity_other_file_id, drive_license_file_id, verifiedMessage); freeMarginStatus
 * (0 none | 1 under review | 2 granted | 3 refused), freeMarginUrl, freeMarginOtherUrl (UserInfo's
 * free_margin_status, free_margin_file_id, free_margin_other_file_id).
 */
package standin.backend;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.util.List;

public final class IdentityArea implements Backend.Area {

    /** The note the review screen shows while the documents wait for a reviewer. */
    static final String UNDER_REVIEW = "您的资料已提交,正在审核中,请耐心等待";

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.AUTO_CHECK.toString(), req -> submitIdentity(req, true));
        b.on(ServerApi.Api.MALF_CHECK.toString(), req -> submitIdentity(req, false));
        b.on(ServerApi.Api.MARGIN_IMAGE.toString(), IdentityArea::submitMargin);
    }

    /** The ID card's two sides and the driving licence, plus the liveness image on the auto path. */
    private static Object submitIdentity(Req req, boolean withLiveness) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        int verified = u.has("verified") ? u.get("verified").getAsInt() : 0;
        if (verified == 1) throw new ApiError("您的资料正在审核中,请勿重复提交");
        if (verified == 2) throw new ApiError("您已通过实名认证,无需重复提交");
        List<byte[]> parts = photos(req, 3, withLiveness ? 4 : 3, "请上传身份证正反面和驾驶证照片");
        String uid = u.get("userId").getAsString();
        u.addProperty("idCardFrontUrl", req.backend.storeFile(uid + "-idcard-front.png", parts.get(0)));
        u.addProperty("idCardBackUrl", req.backend.storeFile(uid + "-idcard-back.png", parts.get(1)));
        u.addProperty("driverLicenseUrl", req.backend.storeFile(uid + "-driver-license.png", parts.get(2)));
        if (parts.size() == 4) {
            u.addProperty("livenessUrl", req.backend.storeFile(uid + "-liveness.bin", parts.get(3)));
        }
        u.addProperty("verified", 1);
        u.addProperty("verifiedMessage", UNDER_REVIEW);
        req.message = "资料提交成功,请等待审核";
        return null;
    }

    /** The two deposit-reduction photos; the answer holds their addresses (res.DepositPicBean). */
    private static Object submitMargin(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        int status = u.has("freeMarginStatus") ? u.get("freeMarginStatus").getAsInt() : 0;
        if (status == 1) throw new ApiError("保证金减免申请正在审核中,请勿重复提交");
        if (status == 2) throw new ApiError("您已享有保证金减免,无需重复申请");
        List<byte[]> parts = photos(req, 2, 2, "请上传证明照片和工作照片");
        String uid = u.get("userId").getAsString();
        u.addProperty("freeMarginUrl", req.backend.storeFile(uid + "-margin-certificate.png", parts.get(0)));
        u.addProperty("freeMarginOtherUrl", req.backend.storeFile(uid + "-margin-work.png", parts.get(1)));
        u.addProperty("freeMarginStatus", 1);
        JsonObject data = new JsonObject();
        data.addProperty("free_margin_img_url", u.get("freeMarginUrl").getAsString());
        data.addProperty("free_margin_other_img_url", u.get("freeMarginOtherUrl").getAsString());
        req.message = "保证金减免申请已提交,请等待审核";
        return data;
    }

    /** The request's file parts when it carries min to max of them, none empty. */
    private static List<byte[]> photos(Req req, int min, int max, String whenMissing) throws ApiError {
        List<byte[]> parts = req.fileParts;
        if (parts.size() < min || parts.size() > max) throw new ApiError(whenMissing);
        for (byte[] p : parts) if (p.length == 0) throw new ApiError(whenMissing);
        return parts;
    }
}
