/*
 * Holds the two option lists for a feedback form: ways to contact and kinds of problem. Both item
 * types implement SelectionDialog.OptionItem, so each can be offered as a choice, with getType
 * returning its type string. The lists are stored and returned as given, and are null until set.
 */
package com.prisanex.background.hd.setting.bean;

import androidx.annotation.Nullable;

import app.feedback.dialog.SelectionDialog;

import java.util.List;

public class FeedBack {
    private List<Contact> contactDetails;
    private List<Problem> problemList;

    public List<Contact> getContactDetails() {
        return contactDetails;
    }

    public List<Problem> getProblemList() {
        return problemList;
    }

    public void setContactDetails(List<Contact> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setProblemList(List<Problem> problemList) {
        this.problemList = problemList;
    }

    /**
     * A contact choice. As an option item its type is contactType, and contactTypeCode carries the
     * matching number.
     */
    public static class Contact implements SelectionDialog.OptionItem{
        private String contactDesc;
        private String contactType;
        private int contactTypeCode;

        public String getContactDesc() {
            return contactDesc;
        }

        public String getContactType() {
            return contactType;
        }

        public int getContactTypeCode() {
            return contactTypeCode;
        }

        @Override
        public String getType() {
            return contactType;
        }

        public void setContactDesc(String contactDesc) {
            this.contactDesc = contactDesc;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public void setContactTypeCode(int contactTypeCode) {
            this.contactTypeCode = contactTypeCode;
        }
    }

    public static class Problem implements SelectionDialog.OptionItem{
        private String problemDesc;
        private String problemType;
        private int problemTypeCode;

        /**
         * Two problems count as equal when their problemTypeCode values match, whatever their
         * text. For example, two entries with code 5 and different descriptions are equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof Problem){
                return  ((Problem) obj).problemTypeCode == problemTypeCode;
            }
            // For an object that is not a Problem, this falls back to the identity check inherited
            // from Object.
            return super.equals(obj);
        }

        public String getProblemDesc() {
            return problemDesc;
        }

        public String getProblemType() {
            return problemType;
        }

        public int getProblemTypeCode() {
            return problemTypeCode;
        }

        @Override
        public String getType() {
            return problemType;
        }

        public void setProblemDesc(String problemDesc) {
            this.problemDesc = problemDesc;
        }

        public void setProblemType(String problemType) {
            this.problemType = problemType;
        }

        public void setProblemTypeCode(int problemTypeCode) {
            this.problemTypeCode = problemTypeCode;
        }
    }
}
