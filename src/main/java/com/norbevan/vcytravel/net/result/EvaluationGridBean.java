/*
 * Pairs a label id and text with a mutable checked flag.
 */
package com.norbevan.vcytravel.net.result;

/** One evaluation label (id, text) and whether the user ticked it. */
public class EvaluationGridBean {
    /**
     * checked defaults to false, so every label starts unticked until setChecked(true) is called
     * on it.
     */
    private boolean checked;
    /**
     * id is an int that defaults to 0 when absent.
     */
    private int id;
    private String description;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
