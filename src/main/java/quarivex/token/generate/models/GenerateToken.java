/*
 * Holds a token's details. Name, date and time are read-only here; series alone has a setter, so
 * it can be replaced after the object is filled.
 */
package quarivex.token.generate.models;

public class GenerateToken {

    private String name;
    private String date;
    private String time;
    private String series;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}
