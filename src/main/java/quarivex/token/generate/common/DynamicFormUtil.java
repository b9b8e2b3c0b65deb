/*
 * Builds a vertical form from a list of MyControl descriptions and later reads the user's answers
 * back out of it. getView creates one widget per control and gives it a view id derived from the
 * control's id and position. getView must be called before getData, because getData looks the
 * widgets up by those ids inside the layout getView built. getData returns a map from each
 * control's key to the entered text, or to the chosen option ids. If a required control is left
 * empty, it shows a toast and returns null. A submit control becomes a button that only calls the
 * OnSubmitClickListener, which then has to call getData itself.
 */
package quarivex.token.generate.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarivex.app.utils.Messages;
import quarivex.token.generate.R;
import quarivex.token.generate.models.MyControl;
import quarivex.token.generate.models.MyOptions;

public class DynamicFormUtil {

    private Context context;
    /**
     * getView rewrites the control id inside each MyControl, so these objects are changed in place
     * and stay tied to the widgets built for them.
     */
    private List<MyControl> myControlList;
    private OnSubmitClickListener listener;
    /**
     * Created afresh by each getView call; getData searches only the most recent one.
     */
    private LinearLayout llMain;

    /**
     * Codes matched against MyControl.getControlType. Date and time codes get a plain text field.
     * NAVIGATION, and any code not listed here, gets no widget and no entry in getData.
     */
    public static class ControlType {
        public static final String EDIT_TEXT = "TXT";
        public static final String EDIT_TEXT_NUMERIC = "NUM";
        public static final String EDIT_TEXT_PASSWORD = "PASS";
        public static final String SPINNER = "DD";
        public static final String RADIO_BUTTON = "RB";
        public static final String CHECK_BOX = "CB";
        public static final String DATE_PICKER = "DT";
        public static final String TIME_PICKER = "TM";
        public static final String SUBMIT_BUTTON = "SUB";
        public static final String NAVIGATION = "NAV";

    }

    public DynamicFormUtil(Context context, List<MyControl> myControlList, OnSubmitClickListener listener) {
        this.context = context;
        this.myControlList = myControlList;
        this.listener = listener;
    }

    public LinearLayout getView() {
        // Each call builds a new layout and replaces the earlier one, and the view returned is the
        // only reference the caller gets.
        llMain = new LinearLayout(context);
        llMain.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(30, 20, 30, 20);
        llMain.setLayoutParams(layoutParam);

        for (int i = 0; i < myControlList.size(); i++) {
            MyControl myControl = myControlList.get(i);
            // Makes ids unique per position even when controls share an id: control 7 at index 2
            // becomes 7*1000+3 = 7003. The new id is written back, so getData finds the widget
            // under it. A second getView call scales it again, 7003 to 7003003.
            myControl.setControlId(myControl.getControlId() * 1000 + (i + 1));
            // A null control type throws NullPointerException from this string switch.
            switch (myControl.getControlType()) {
                case ControlType.EDIT_TEXT:
                    addEditText(myControl);
                    break;
                case ControlType.EDIT_TEXT_NUMERIC:
                    addEditTextNumeric(myControl);
                    break;
                case ControlType.EDIT_TEXT_PASSWORD:
                    addEditTextPassword(myControl);
                    break;
                case ControlType.SPINNER:
                    addSpinner(myControl);
                    break;
                case ControlType.RADIO_BUTTON:
                    addRadioButtons(myControl);
                    break;
                case ControlType.CHECK_BOX:
                    addCheckBox(myControl);
                    break;
                case ControlType.DATE_PICKER:
                case ControlType.TIME_PICKER:
                    addEditText(myControl);
                    break;
                case ControlType.SUBMIT_BUTTON:
                    addSubmitButton(myControl);
                    break;
            }
        }
        setControlList(myControlList);
        return llMain;
    }

    void setControlList(List<MyControl> controlList) {
        this.myControlList = controlList;
    }

    /**
     * Each input widget except the submit button is preceded by one of these captions.
     */
    private void addCaption(String label) {

        TextView txtCaption = new TextView(context);
        txtCaption.setText(label);
        txtCaption.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        txtCaption.setTextSize(18);
        llMain.addView(txtCaption);

    }

    private void addEditText(final MyControl myControl) {
        addEditTextCommon(myControl, ControlType.EDIT_TEXT);
    }

    private void addEditTextPassword(final MyControl myControl) {
        addEditTextCommon(myControl, ControlType.EDIT_TEXT_PASSWORD);
    }

    private void addEditTextNumeric(final MyControl myControl) {
        addEditTextCommon(myControl, ControlType.EDIT_TEXT_NUMERIC);
    }

    private void addEditTextCommon(final MyControl myControl, String controlType) {

        addCaption(myControl.getTitle());

        EditText editText = new EditText(context);

        // Password fields mask their text; numeric fields accept a leading minus sign but no
        // decimal point.
        if (controlType.equals(ControlType.EDIT_TEXT_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (controlType.equals(ControlType.EDIT_TEXT_NUMERIC)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The widget carries the derived control id, which is how getData finds it again.
        editText.setId(myControl.getControlId());

        try {
            final String maxLength = myControl.getMaxLength();
            // A limit is set only for a string of digits other than "0": "20" caps the field at 20
            // characters, while null, "", "0" or "-5" add no limit. A digit string too large for
            // an int makes parseInt throw, which is caught below, so no limit is set.
            if (!TextUtils.isEmpty(maxLength) && TextUtils.isDigitsOnly(maxLength) && !maxLength.equals("0")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
                editText.setFilters(fArray);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        editText.setHint("Enter Value");
        // The filters are set first, and TextView applies them in setText, so a prefilled value
        // longer than the limit is cut to it.
        editText.setText(myControl.getValue());
        editText.setLayoutParams(getLayoutParam());
        editText.setBackground(ContextCompat.getDrawable(context, R.drawable.spinner_border));
        // Changes only the left padding to 15 pixels and keeps the other three sides.
        editText.setPadding(15, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        editText.setSelectAllOnFocus(true);
        editText.setMinLines(1);
        editText.setMaxLines(1);
        llMain.addView(editText);
    }

    /**
     * Returns a new object on each call: full width, content height, with a 25-pixel bottom margin
     * that spaces a widget from the next caption.
     */
    private LinearLayout.LayoutParams getLayoutParam() {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, 25);
        return layoutParam;
    }

    /**
     * The "SELECT" entry at index 0 shifts each option by one place. For options [A, B] the list
     * becomes [SELECT, A, B]; addSpinner adds 1 to an option index and getData subtracts 1, so
     * picking B (position 2) maps back to option index 1.
     */
    private List<String> getStringOptions(List<MyOptions> myOptionsList) {
        List<String> optStringList = new ArrayList<>();
        optStringList.add("SELECT");
        for (int i = 0; i < myOptionsList.size(); i++) {
            optStringList.add(myOptionsList.get(i).getValue());
        }
        return optStringList;
    }

    private void addSpinner(final MyControl myControl) {

        addCaption(myControl.getTitle());

        Spinner spinner = new Spinner(context);
        spinner.setId(myControl.getControlId());
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, getStringOptions(myControl.getOptions()));
        spinner.setAdapter(itemsAdapter);
        spinner.setLayoutParams(getLayoutParam());
        spinner.setBackground(ContextCompat.getDrawable(context, R.drawable.spinner_border));

        int index = 0;
        boolean isFound = false;
        List<MyOptions> myOptions = myControl.getOptions();
        for (int i = 0; i < myOptions.size(); i++) {
            MyOptions option = myOptions.get(i);
            // A stored value matches either an option's text or its id written as a string, and
            // the first matching option wins.
            if (myControl.getValue() != null && (myControl.getValue().equals(option.getValue()) || myControl.getValue().equals(String.valueOf(option.getId())))) {
                index = i;
                isFound = true;
                break;
            }
        }
        // If nothing matches, the spinner stays on "SELECT" at position 0, which getData treats as
        // no choice.
        if (isFound) {
            spinner.setSelection(index + 1);
        }
        llMain.addView(spinner);
    }

    private void addRadioButtons(final MyControl myControl) {

        addCaption(myControl.getTitle());

        RadioGroup rdoGroup = new RadioGroup(context);
        rdoGroup.setId(myControl.getControlId());
        rdoGroup.setOrientation(LinearLayout.VERTICAL);
        List<MyOptions> myOptions = myControl.getOptions();

        for (int i = 0; i < myOptions.size(); i++) {
            MyOptions option = myOptions.get(i);
            RadioButton radioButton = new RadioButton(context);
            // Radio buttons take the raw option id, not a derived one; getData returns the checked
            // button's id as the value.
            radioButton.setId(option.getId());
            radioButton.setText(option.getValue());
            // If several options match, RadioGroup keeps only the last checked button it is given,
            // so the last match stays checked.
            if (myControl.getValue() != null && (myControl.getValue().equals(option.getValue()) || myControl.getValue().equals(String.valueOf(option.getId())))) {
                radioButton.setChecked(true);
            }
            rdoGroup.addView(radioButton);
        }
        rdoGroup.setLayoutParams(getLayoutParam());
        llMain.addView(rdoGroup);
    }

    private void addCheckBox(final MyControl myControl) {

        addCaption(myControl.getTitle());

        LinearLayout llCheckBox = new LinearLayout(context);
        llCheckBox.setOrientation(LinearLayout.VERTICAL);
        // The container gets the derived control id, and each CheckBox inside it gets its option
        // id, which is what getData joins.
        llCheckBox.setId(myControl.getControlId());

        final List<MyOptions> myOptions = myControl.getOptions();
        for (int i = 0; i < myOptions.size(); i++) {
            final MyOptions option = myOptions.get(i);
            final CheckBox chk = new CheckBox(context);
            chk.setId(option.getId());
            chk.setText(option.getValue());
            if (!TextUtils.isEmpty(myControl.getValue())) {
                // The stored value is a comma-separated list of option texts or ids: "2,Blue"
                // checks the option with id 2 and the one with text Blue. Parts are not trimmed,
                // so "2, 3" does not match an id 3.
                String[] checkedValues = myControl.getValue().split(",");
                for (int k = 0; k < checkedValues.length; k++) {
                    String value = checkedValues[k];
                    if (value.equals(option.getValue()) || value.equals(String.valueOf(option.getId()))) {
                        chk.setChecked(true);
                    }
                }
            }
            // Only the last box gets the bottom margin, which spaces the whole group from what
            // follows.
            if (i == myOptions.size() - 1) {
                chk.setLayoutParams(getLayoutParam());
            }
            llCheckBox.addView(chk);
        }
        llMain.addView(llCheckBox);
    }

    private void addSubmitButton(final MyControl myControl) {

        Button btnSubmit = new Button(context);
        // The button label comes from the control's value, and no caption is added for it.
        btnSubmit.setText(myControl.getValue());
        btnSubmit.setLayoutParams(getLayoutParam());
        btnSubmit.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        btnSubmit.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        btnSubmit.setTextSize(18);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The callback carries no data.
                    listener.OnSubmitClick();
                }
            }
        });
        llMain.addView(btnSubmit);
    }

    private void toast(String msg) {
        Messages.toast(context, msg);
    }

    /**
     * Callback for the submit button; it takes no arguments.
     */
    public interface OnSubmitClickListener {
        void OnSubmitClick();
    }

    public Map<String, String> getData() {
        Map<String, String> dataMap = new HashMap<>();
        List<String> tempSummary = new ArrayList<>();
        String controlValue;

        EditText editText;
        Spinner spinner;
        RadioGroup radioGroup;
        RadioButton radioButton;

        // Controls are read in list order, and the first required control left empty stops the
        // loop. A later control with the same key overwrites an earlier entry in the map.
        for (int i = 0; i < myControlList.size(); i++) {
            MyControl myControl = myControlList.get(i);

            if (myControl.getControlType().equals(ControlType.EDIT_TEXT)
                    || myControl.getControlType().equals(ControlType.EDIT_TEXT_NUMERIC)
                    || myControl.getControlType().equals(ControlType.EDIT_TEXT_PASSWORD)) {

                // If getView has not run, llMain is null and this call throws a
                // NullPointerException.
                editText = llMain.findViewById(myControl.getControlId());

                // The text is not trimmed, so a field holding only spaces counts as filled for the
                // required check.
                controlValue = String.valueOf(editText.getText());
                if (myControl.isRequired() && TextUtils.isEmpty(controlValue)) {
                    toast(myControl.getTitle() + " is required.");
                    return null;
                }
                dataMap.put(myControl.getKey(), controlValue);

                tempSummary.add(myControl.getTitle() + ":" + controlValue);

            } else if (myControl.getControlType().equals(ControlType.SPINNER)) {

                spinner = llMain.findViewById(myControl.getControlId());

                int selectedItemPos = spinner.getSelectedItemPosition();
                controlValue = "";

                // Position 0 is the "SELECT" entry and -1 means the spinner has no items; both
                // count as no choice.
                if (myControl.isRequired() && (selectedItemPos == -1 || selectedItemPos == 0)) {
                    toast("Select " + myControl.getTitle());
                    return null;
                }

                if (selectedItemPos > 0) {
                    List<MyOptions> myOptions = myControl.getOptions();
                    // The value sent is the option's id, not its text.
                    controlValue = String.valueOf(myOptions.get(selectedItemPos - 1).getId());
                }
                dataMap.put(myControl.getKey(), controlValue);

                tempSummary.add(myControl.getTitle() + ":" + controlValue);

            } else if (myControl.getControlType().equals(ControlType.RADIO_BUTTON)) {

                radioGroup = llMain.findViewById(myControl.getControlId());
                // getCheckedRadioButtonId is -1 (NO_ID) when nothing is checked, and findViewById
                // returns null for it, which marks the group as unanswered.
                radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

                controlValue = "";
                if (myControl.isRequired() && radioButton == null) {
                    toast("Select " + myControl.getTitle());
                    return null;
                }
                if (radioButton != null) {
                    controlValue = String.valueOf(radioButton.getId());
                }
                dataMap.put(myControl.getKey(), controlValue);

                tempSummary.add(myControl.getTitle() + ":" + controlValue);

            } else if (myControl.getControlType().equals(ControlType.CHECK_BOX)) {

                controlValue = "";
                List<MyOptions> myOptions = myControl.getOptions();
                LinearLayout llCheckBox = llMain.findViewById(myControl.getControlId());
                for (int j = 0; j < myOptions.size(); j++) {
                    // Child j is the box for option j because addCheckBox adds the boxes in option
                    // order. Checked ids are joined with commas, for example "3,5".
                    CheckBox chk = (CheckBox) llCheckBox.getChildAt(j);
                    if (chk != null && chk.isChecked()) {
                        if (!TextUtils.isEmpty(controlValue)) {
                            controlValue = controlValue + ",";
                        }
                        controlValue = controlValue + String.valueOf(chk.getId());
                    }
                }

                if (myControl.isRequired() && TextUtils.isEmpty(controlValue)) {
                    toast("Select " + myControl.getTitle());
                    return null;
                }
                dataMap.put(myControl.getKey(), controlValue);

                tempSummary.add(myControl.getTitle() + ":" + controlValue);

            } else if (myControl.getControlType().equals(ControlType.DATE_PICKER) || myControl.getControlType().equals(ControlType.TIME_PICKER)) {

                // Date and time controls are read as plain text, the same way as text fields.
                editText = llMain.findViewById(myControl.getControlId());

                controlValue = String.valueOf(editText.getText());
                if (myControl.isRequired() && TextUtils.isEmpty(controlValue)) {
                    toast(myControl.getTitle() + " is required.");
                    return null;
                }
                dataMap.put(myControl.getKey(), controlValue);

                tempSummary.add(myControl.getTitle() + ":" + controlValue);

            }

        }
        // Submit and navigation controls add no key to the map.
        return dataMap;
    }
}
