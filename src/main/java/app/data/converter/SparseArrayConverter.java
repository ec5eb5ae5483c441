package app.data.converter;

import android.util.SparseArray;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Stores a SparseArray of strings in one TEXT column as a JSON object keyed by the int keys. */
public class SparseArrayConverter implements PropertyConverter<SparseArray<String>, String> {

    @Override
    public SparseArray<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) return null;
        SparseArray<String> array = new SparseArray<>();
        try {
            JSONObject json = new JSONObject(databaseValue);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                array.put(Integer.parseInt(key), json.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return array;
    }

    @Override
    public String convertToDatabaseValue(SparseArray<String> entityProperty) {
        if (entityProperty == null) return null;
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < entityProperty.size(); i++) {
                json.put(String.valueOf(entityProperty.keyAt(i)), entityProperty.valueAt(i));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
