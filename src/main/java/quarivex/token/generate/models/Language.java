/*
 * Pairs a language code with its display name; both are read-only here.
 */
package quarivex.token.generate.models;

public class Language {

    private String code;
    private String languageName;

    public String getCode() {
        return code;
    }

    public String getLanguageName() {
        return languageName;
    }
}
