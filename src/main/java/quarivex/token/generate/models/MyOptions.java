/*
 * One choice of a control: a numeric id and its text.
 */
package quarivex.token.generate.models;

public class MyOptions {

    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
