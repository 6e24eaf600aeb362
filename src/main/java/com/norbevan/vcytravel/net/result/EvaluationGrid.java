/*
 * Holds two separate lists of EvaluationGridBean entries, one of good labels and one of bad
 * labels.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Good and bad evaluation labels offered by GET_EVALUATION_GRID_URL. */
public class EvaluationGrid {
    /**
     * Both lists are null until set, so callers check each for null before iterating. Nothing here
     * stops a label from appearing in both lists.
     */
    private List<EvaluationGridBean> listEvaluationGood;
    private List<EvaluationGridBean> listEvaluationBad;

    public List<EvaluationGridBean> getListEvaluationGood() {
        return listEvaluationGood;
    }

    public void setListEvaluationGood(List<EvaluationGridBean> listEvaluationGood) {
        this.listEvaluationGood = listEvaluationGood;
    }

    public List<EvaluationGridBean> getListEvaluationBad() {
        return listEvaluationBad;
    }

    public void setListEvaluationBad(List<EvaluationGridBean> listEvaluationBad) {
        this.listEvaluationBad = listEvaluationBad;
    }
}
