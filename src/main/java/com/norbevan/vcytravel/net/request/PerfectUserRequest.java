/*
 * Sends the chosen profession, education, income, hobby and frequency ids with the user id and
 * token. The five ids have getters and setters, so a form can build the request once and change
 * single choices before sending. The user id and token have no accessor and keep their constructor
 * values.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 完善个人资料（各项为所选条目 id，0 为未选）。
 */
public class PerfectUserRequest {
    private String userId;
    private String token;
    /**
     * The ids are primitive ints, so an unset choice can never be null, and the constructor
     * requires all five.
     */
    private int professionId;
    private int educationId;
    private int incomeId;
    private int hobbyId;
    private int frequencyId;

    public PerfectUserRequest(
            String userId, String token, int professionId, int educationId, int incomeId,
            int hobbyId, int frequencyId) {
        this.userId = userId;
        this.token = token;
        this.professionId = professionId;
        this.educationId = educationId;
        this.incomeId = incomeId;
        this.hobbyId = hobbyId;
        this.frequencyId = frequencyId;
    }

    public int getProfessionId() {
        return professionId;
    }

    /**
     * The setters do no range check, so any int, including a negative one, is stored as given.
     */
    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public int getHobbyId() {
        return hobbyId;
    }

    public void setHobbyId(int hobbyId) {
        this.hobbyId = hobbyId;
    }

    public int getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }
}
