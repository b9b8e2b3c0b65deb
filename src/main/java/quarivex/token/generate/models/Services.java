/*
 * Holds one service entry with its parent link, name, abbreviation, language, priority and image.
 * Only the selected flag can change after the entry is filled.
 */
package quarivex.token.generate.models;

/**
 * One entry of the service tree. Top-level entries have parentSeriesId "0".
 */
public class Services {

    private String serviceId;
    private String parentSeriesId;
    private String serviceName;
    private String abb;
    private String lang;
    /**
     * Priority is kept as text, not as a number.
     */
    private String priority;
    private String image;
    /**
     * Starts false; it is the only field with a setter, and it is read through isSelected.
     */
    private boolean selected;

    public String getServiceId() {
        return serviceId;
    }

    public String getParentSeriesId() {
        return parentSeriesId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAbb() {
        return abb;
    }

    public String getLang() {
        return lang;
    }

    public String getPriority() {
        return priority;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
