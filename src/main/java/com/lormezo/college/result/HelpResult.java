/*
 * Serializable holder for a list of help entries, each with an id, a problem text and a content
 * text. Every getter replaces a null value with an empty one.
 */
package com.lormezo.college.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpResult implements Serializable {

    private List<ProposalListBean> proposalList;

    public List<ProposalListBean> getProposalList() {
        // A null list gives a fresh empty ArrayList on each call, so items added to that returned
        // list are not kept here. A list that was set is returned as is and shared with the
        // caller.
        return proposalList==null?new ArrayList<ProposalListBean>():proposalList;
    }

    public void setProposalList(List<ProposalListBean> proposalList) {
        this.proposalList = proposalList;
    }

    public static class ProposalListBean implements Serializable {
        private String helpId;
        private String helpProblem;
        private String helpContent;

        public String getHelpId() {
            // Each getter in this nested class maps a null field to an empty string in the same
            // way.
            return helpId==null?"":helpId;
        }

        public void setHelpId(String helpId) {
            this.helpId = helpId;
        }

        public String getHelpProblem() {
            return helpProblem==null?"":helpProblem;
        }

        public void setHelpProblem(String helpProblem) {
            this.helpProblem = helpProblem;
        }

        public String getHelpContent() {
            return helpContent==null?"":helpContent;
        }

        public void setHelpContent(String helpContent) {
            this.helpContent = helpContent;
        }
    }
}
