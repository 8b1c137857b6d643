package com.briretia.core.validator;

import android.text.InputFilter;
import java.util.Map;

/**
 * One form field's rule: the text it holds, the message of its last failed check, and the field it
 * depends on (its parent, looked up by key among all validators of the form).
 */
public abstract class BaseValidator {
    private String text;
    private String errorMsg;
    private String externalValue;
    private String parentValidatorKey;
    private Map<String, BaseValidator> allValidators;

    public abstract boolean textChangedValid(String s);

    public abstract boolean loseFocusValid(String s);

    public Integer getInputType() {
        return null;
    }

    public InputFilter[] getInputFilters() {
        return new InputFilter[0];
    }

    /** The label shown for a stored code. */
    public String getValue(String s) {
        return s;
    }

    public String valueForUploading() {
        return text;
    }

    public boolean validateByParentText(String parentText) {
        return true;
    }

    /** The text of the parent field, null when this field has none. */
    public String getParentText() {
        BaseValidator parent = allValidators == null || parentValidatorKey == null ? null : allValidators.get(parentValidatorKey);
        return parent == null ? null : parent.getText();
    }

    /** The key of the first entry holding value, null when none does. */
    public static <K, V> K getKey(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue() == null ? value == null : entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getExternalValue() {
        return externalValue;
    }

    public void setExternalValue(String externalValue) {
        this.externalValue = externalValue;
    }

    public String getParentValidatorKey() {
        return parentValidatorKey;
    }

    public void setParentValidatorKey(String parentValidatorKey) {
        this.parentValidatorKey = parentValidatorKey;
    }

    public Map<String, BaseValidator> getAllValidators() {
        return allValidators;
    }

    public void setAllValidators(Map<String, BaseValidator> allValidators) {
        this.allValidators = allValidators;
    }
}
