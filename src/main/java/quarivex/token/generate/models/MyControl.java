/*
 * Holds the type, key, title, entered value, length limit, required flag and choices of one form
 * control. Setters fill it field by field, and the choices go into the list itself.
 */
package quarivex.token.generate.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One control of a form built by DynamicFormUtil; the control type is one of its ControlType codes.
 */
public class MyControl {

    /**
     * Numeric id of the control, separate from the text key below.
     */
    private int controlId;
    private String controlType;
    private String key;
    private String title;
    private String value;
    /**
     * Kept as text here; nothing in this class parses it into a number.
     */
    private String maxLength;
    private boolean required;
    /**
     * Starts empty rather than null, so a control without choices reports an empty list. There is
     * no setter, so choices are added to the list that getOptions returns.
     */
    private List<MyOptions> options = new ArrayList<>();

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<MyOptions> getOptions() {
        return options;
    }
}
