/*
 * Holds the option lists offered for completing a user profile, together with the values already
 * filled in. Each of the five lists carries entries made of a description text and an int id. The
 * five entry classes are separate types with the same shape. FilledListBean pairs a name with an
 * id for each of the same five categories. The class only stores and returns what it is given: no
 * method checks, copies or links the lists and the filled values, so any matching of a filled id
 * to a list entry is left to callers.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Choices for completing the profile: profession, education, income, hobby, frequency. */
public class UserPerfectBean {
    /**
     * Null until set, and the getter then returns null rather than an empty list, so code that
     * iterates any of these lists must check for null first.
     */
    private List<EducationListBean> educationList;
    private List<FrequencyListBean> frequencyList;
    private List<HobbyListBean> hobbyList;
    private List<IncomeListBean> incomeList;
    private List<ProfessionListBean> professionList;
    /**
     * A single object rather than a list, holding one current value per category; null until set.
     */
    private FilledListBean filledList;

    /**
     * Returns the stored list itself, not a copy, so entries added or removed through the result
     * change what every later caller of this getter sees.
     */
    public List<EducationListBean> getEducationList() {
        return educationList;
    }

    /**
     * Keeps the reference passed in, so a caller that keeps changing its own list after this call
     * changes this bean as well.
     */
    public void setEducationList(List<EducationListBean> educationList) {
        this.educationList = educationList;
    }

    public List<FrequencyListBean> getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(List<FrequencyListBean> frequencyList) {
        this.frequencyList = frequencyList;
    }

    public List<HobbyListBean> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<HobbyListBean> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public List<IncomeListBean> getIncomeList() {
        return incomeList;
    }

    public void setIncomeList(List<IncomeListBean> incomeList) {
        this.incomeList = incomeList;
    }

    public List<ProfessionListBean> getProfessionList() {
        return professionList;
    }

    public void setProfessionList(List<ProfessionListBean> professionList) {
        this.professionList = professionList;
    }

    /**
     * Returns null if never set, so chained reads such as getFilledList().getHobbyId() throw a
     * NullPointerException in that case.
     */
    public FilledListBean getFilledList() {
        return filledList;
    }

    public void setFilledList(FilledListBean filledList) {
        this.filledList = filledList;
    }

    /**
     * Entry shape used by all five option lists: display text plus an int id. Because the five
     * classes are distinct types, a list built for one category cannot be assigned to another
     * category's field without conversion.
     */
    public static class EducationListBean {
        private String description;
        /**
         * An int, so an entry whose id was never set reads as 0 rather than as missing.
         */
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class FrequencyListBean {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class HobbyListBean {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class IncomeListBean {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class ProfessionListBean {
        private String description;
        private int id;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Each category's name and id are separate fields with separate setters, and nothing ties one
     * to the other, so code that changes a choice must set both or the pair will describe
     * different options.
     */
    public static class FilledListBean {
        private String professionName;
        /**
         * Unset int ids read as 0, while unset names read as null.
         */
        private int professionId;
        private String educationName;
        private int educationId;
        private String incomeName;
        private int incomeId;
        private String hobbyName;
        private int hobbyId;
        private String frequencyName;
        private int frequencyId;

        public String getProfessionName() {
            return professionName;
        }

        public void setProfessionName(String professionName) {
            this.professionName = professionName;
        }

        public int getProfessionId() {
            return professionId;
        }

        public void setProfessionId(int professionId) {
            this.professionId = professionId;
        }

        public String getEducationName() {
            return educationName;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public int getEducationId() {
            return educationId;
        }

        public void setEducationId(int educationId) {
            this.educationId = educationId;
        }

        public String getIncomeName() {
            return incomeName;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public int getIncomeId() {
            return incomeId;
        }

        public void setIncomeId(int incomeId) {
            this.incomeId = incomeId;
        }

        public String getHobbyName() {
            return hobbyName;
        }

        public void setHobbyName(String hobbyName) {
            this.hobbyName = hobbyName;
        }

        public int getHobbyId() {
            return hobbyId;
        }

        public void setHobbyId(int hobbyId) {
            this.hobbyId = hobbyId;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public int getFrequencyId() {
            return frequencyId;
        }

        public void setFrequencyId(int frequencyId) {
            this.frequencyId = frequencyId;
        }
    }
}
