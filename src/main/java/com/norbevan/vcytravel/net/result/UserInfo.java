/*
 * Carries a user profile of twenty-one fields, file ids, status ints, display strings and scores,
 * and lets it cross between screens through an Android Parcel. writeToParcel writes twelve strings
 * and nine ints, and the protected constructor reads them back in exactly that order, since a
 * Parcel records no field names. CREATOR is the hook the platform calls to rebuild one UserInfo or
 * an array of them. The remaining methods are unchecked getters and setters.
 */
package com.norbevan.vcytravel.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/** Profile of the user (GET_USER_INFO); handed between screens as a Parcelable "userInfo". */
public class UserInfo implements Parcelable {
    /**
     * The three file id fields are strings and may be null; null survives the Parcel round trip
     * because writeString and readString carry it.
     */
    private String identity_positive_file_id;
    private String identity_other_file_id;
    private String drive_license_file_id;
    /**
     * is_verfied is an int state, with verifiedMessage as separate text; nothing here ties the
     * two.
     */
    private int is_verfied;
    private String verifiedMessage;
    /**
     * free_margin_status is an int kept apart from the two free_margin file ids; setting a file id
     * leaves the status as it was.
     */
    private int free_margin_status;
    private String free_margin_file_id;
    private String free_margin_other_file_id;
    /**
     * haveDeposit and youhui are ints rather than booleans, so any value, not only 0 and 1, is
     * stored and carried as is.
     */
    private int haveDeposit;
    private int youhui;
    private int userLevel;
    private String avatar_file_id;
    private String sex;
    private String nick_name;
    private String bondMessage;
    private String user_name;
    private String mobile_account;
    /**
     * userScore, creditScore and userCreditScore are three independent ints; none is derived from
     * another in this class.
     */
    private int userScore;
    private int creditScore;
    private int userCreditScore;
    /**
     * isPerfect is an int flag, 0 until set.
     */
    private int isPerfect;

    /**
     * Leaves strings null and ints 0.
     */
    public UserInfo() {
    }

    /**
     * Reads three strings, an int, a string, an int, two strings, three ints, six strings and four
     * ints, the exact sequence writeToParcel emits; swapping any two reads of different types
     * would make every later field take the wrong value.
     */
    protected UserInfo(Parcel in) {
        identity_positive_file_id = in.readString();
        identity_other_file_id = in.readString();
        drive_license_file_id = in.readString();
        is_verfied = in.readInt();
        verifiedMessage = in.readString();
        free_margin_status = in.readInt();
        free_margin_file_id = in.readString();
        free_margin_other_file_id = in.readString();
        haveDeposit = in.readInt();
        youhui = in.readInt();
        userLevel = in.readInt();
        avatar_file_id = in.readString();
        sex = in.readString();
        nick_name = in.readString();
        bondMessage = in.readString();
        user_name = in.readString();
        mobile_account = in.readString();
        userScore = in.readInt();
        creditScore = in.readInt();
        userCreditScore = in.readInt();
        // Last read; a new field goes after this only if writeToParcel also writes it after
        // isPerfect.
        isPerfect = in.readInt();
    }

    /**
     * The platform finds this by the name CREATOR; renaming it or making it non-static breaks
     * unparcelling of UserInfo.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Zero, since the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identity_positive_file_id);
        dest.writeString(identity_other_file_id);
        dest.writeString(drive_license_file_id);
        // is_verfied goes out as an int between drive_license_file_id and verifiedMessage,
        // matching readInt in the constructor.
        dest.writeInt(is_verfied);
        dest.writeString(verifiedMessage);
        dest.writeInt(free_margin_status);
        dest.writeString(free_margin_file_id);
        dest.writeString(free_margin_other_file_id);
        dest.writeInt(haveDeposit);
        dest.writeInt(youhui);
        dest.writeInt(userLevel);
        dest.writeString(avatar_file_id);
        dest.writeString(sex);
        dest.writeString(nick_name);
        dest.writeString(bondMessage);
        dest.writeString(user_name);
        dest.writeString(mobile_account);
        dest.writeInt(userScore);
        dest.writeInt(creditScore);
        dest.writeInt(userCreditScore);
        dest.writeInt(isPerfect);
    }

    public String getIdentity_positive_file_id() {
        return identity_positive_file_id;
    }

    public void setIdentity_positive_file_id(String identity_positive_file_id) {
        this.identity_positive_file_id = identity_positive_file_id;
    }

    public String getIdentity_other_file_id() {
        return identity_other_file_id;
    }

    public void setIdentity_other_file_id(String identity_other_file_id) {
        this.identity_other_file_id = identity_other_file_id;
    }

    public String getDrive_license_file_id() {
        return drive_license_file_id;
    }

    public void setDrive_license_file_id(String drive_license_file_id) {
        this.drive_license_file_id = drive_license_file_id;
    }

    /**
     * Accessor names copy the field names, underscores and spelling included.
     */
    public int getIs_verfied() {
        return is_verfied;
    }

    public void setIs_verfied(int is_verfied) {
        this.is_verfied = is_verfied;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    public int getFree_margin_status() {
        return free_margin_status;
    }

    public void setFree_margin_status(int free_margin_status) {
        this.free_margin_status = free_margin_status;
    }

    public String getFree_margin_file_id() {
        return free_margin_file_id;
    }

    public void setFree_margin_file_id(String free_margin_file_id) {
        this.free_margin_file_id = free_margin_file_id;
    }

    public String getFree_margin_other_file_id() {
        return free_margin_other_file_id;
    }

    public void setFree_margin_other_file_id(String free_margin_other_file_id) {
        this.free_margin_other_file_id = free_margin_other_file_id;
    }

    public int getHaveDeposit() {
        return haveDeposit;
    }

    public void setHaveDeposit(int haveDeposit) {
        this.haveDeposit = haveDeposit;
    }

    public int getYouhui() {
        return youhui;
    }

    public void setYouhui(int youhui) {
        this.youhui = youhui;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getAvatar_file_id() {
        return avatar_file_id;
    }

    public void setAvatar_file_id(String avatar_file_id) {
        this.avatar_file_id = avatar_file_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBondMessage() {
        return bondMessage;
    }

    public void setBondMessage(String bondMessage) {
        this.bondMessage = bondMessage;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile_account() {
        return mobile_account;
    }

    public void setMobile_account(String mobile_account) {
        this.mobile_account = mobile_account;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public int getUserCreditScore() {
        return userCreditScore;
    }

    public void setUserCreditScore(int userCreditScore) {
        this.userCreditScore = userCreditScore;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }
}
