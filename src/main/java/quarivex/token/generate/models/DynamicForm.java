package quarivex.token.generate.models;

/**
 * An extra field that the server asks for before a token of one series ("0": every series).
 */
public class DynamicForm {

    private String id;
    private String seriesId;
    private String labelName;
    private String inputType;
    private int isMandatory;
    private String value;

    public String getId() {
        return id;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getInputType() {
        return inputType;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
