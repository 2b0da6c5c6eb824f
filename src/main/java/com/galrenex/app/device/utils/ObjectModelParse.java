/*
 * Turns a JSON array of model entries into ModelBasic beans. Each entry is dispatched on its
 * "dataType" string to a builder that fills the common fields through setJsonContent and then
 * attaches a type-specific specs list. STRUCT entries and arrays of STRUCT call back into
 * buildModelListContent for their nested "specs" arrays, so nesting is handled by recursion.
 * Reading uses org.json getters, which throw JSONException when a required key is missing; BOOL
 * and ENUM specs are decoded with Gson instead.
 */
package com.galrenex.app.device.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.app.device.bean.ArrayStructSpecs;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.app.device.bean.TextSpecs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectModelParse {

    /**
     * The keys id, name, code and dataType are required and throw JSONException when absent; sort,
     * subType, type and desc are optional and stay unset on the bean when missing.
     */
    private static void setJsonContent(ModelBasic bean, JSONObject child) throws JSONException {
        bean.setId(child.getInt("id"));
        bean.setName(child.getString("name"));
        bean.setCode(child.getString("code"));
        bean.setDataType(child.getString("dataType"));
        if (child.has("sort")) {
            bean.setSort(child.getInt("sort"));
        }
        if (child.has("subType")) {
            bean.setSubType(child.getString("subType"));
        }
        if (child.has("type")) {
            bean.setType(child.getString("type"));
        }
        if (child.has("desc")) {
            bean.setDesc(child.getString("desc"));
        }
    }

    private static ModelBasic buildNumChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        List<NumSpecs> specs = new ArrayList<>();
        setJsonContent(bean, child);
        // Here "specs" must be an object; max, min and step are kept as strings and are never
        // parsed into numbers.
        JSONObject spChild = child.getJSONObject("specs");

        NumSpecs numSpecs = new NumSpecs();
        numSpecs.setMax(spChild.getString("max"));
        numSpecs.setMin(spChild.getString("min"));
        if (spChild.has("unit")) {
            numSpecs.setUnit(spChild.getString("unit"));
        } else {
            // A missing unit becomes an empty string rather than staying null.
            numSpecs.setUnit("");
        }
        numSpecs.setStep(spChild.getString("step"));
        specs.add(numSpecs);
        bean.setSpecs(specs);

        return bean;
    }

    private static ModelBasic buildTextChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        List<TextSpecs> specs = new ArrayList<>();
        setJsonContent(bean, child);
        JSONObject spChild = child.getJSONObject("specs");

        TextSpecs textSpecs = new TextSpecs();
        textSpecs.setLength(spChild.getString("length"));
        specs.add(textSpecs);
        bean.setSpecs(specs);
        return bean;
    }

    private static ModelBasic buildBooleanChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        List<BooleanSpecs> specs = new ArrayList<>();
        setJsonContent(bean, child);
        JSONArray array = child.getJSONArray("specs");

        // BOOL and ENUM both take this path, so "specs" must be an array. It is serialized back to
        // text and parsed by Gson, and the TypeToken keeps the BooleanSpecs element type that
        // erasure would otherwise lose.
        Type type = new TypeToken<List<BooleanSpecs>>() {}.getType();
        List<BooleanSpecs> childList = new Gson().fromJson(array.toString(), type);
        specs.addAll(childList);
        bean.setSpecs(specs);
        return bean;
    }

    /**
     * DATE entries carry no specs, so only the common fields are filled.
     */
    private static ModelBasic buildDateChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        setJsonContent(bean, child);

        return bean;
    }

    private static ModelBasic buildStructChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        setJsonContent(bean, child);
        JSONArray array = child.getJSONArray("specs");
        List<ModelBasic> childSpecsList = ObjectModelParse.buildModelListContent(array);
        // An empty nested "specs" array leaves the bean's specs unset instead of storing an empty
        // list.
        if (childSpecsList != null && childSpecsList.size() > 0) {
            bean.setSpecs(childSpecsList);
        }
        return bean;
    }

    private static ModelBasic buildArrayChild(JSONObject child) throws JSONException {
        ModelBasic bean = new ModelBasic();
        setJsonContent(bean, child);
        // For arrays, "specs" is a single object whose own dataType picks the element kind. Only
        // "STRUCT" elements get nested members, parsed recursively from the inner "specs" array.
        JSONObject obj = child.getJSONObject("specs");
        String type = obj.getString("dataType");
        if (type.equals("STRUCT")) {
            ArrayStructSpecs arrayStructSpecs = new ArrayStructSpecs();
            arrayStructSpecs.setDataType(type);
            arrayStructSpecs.setSize(obj.getString("size"));
            JSONArray array = obj.getJSONArray("specs");
            List<ModelBasic> mList = ObjectModelParse.buildModelListContent(array);
            if (mList != null && mList.size() > 0) {
                arrayStructSpecs.setSpecs(mList);
            }
            List<ArrayStructSpecs> specs = new ArrayList<>();
            specs.add(arrayStructSpecs);
            bean.setSpecs(specs);
        } else {
            List<ArraySpecs> specs = new ArrayList<>();
            ArraySpecs arraySpecs = new ArraySpecs();
            arraySpecs.setSize(obj.getString("size"));
            arraySpecs.setDataType(type);
            specs.add(arraySpecs);
            bean.setSpecs(specs);
        }
        return bean;
    }

    public static List<ModelBasic> buildModelListContent(JSONArray jsonArray) throws JSONException {
        List<ModelBasic> mListContent = new ArrayList<>();

        // The output keeps the order of the input array.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject child = jsonArray.getJSONObject(i);
            String childDataType = child.getString("dataType");
            // INT, FLOAT and DOUBLE share one builder, and BOOL and ENUM share another; for
            // example, an entry with dataType "ENUM" is parsed by buildBooleanChild.
            switch (childDataType) {
                case "INT": {
                    mListContent.add(buildNumChild(child));
                    break;
                }
                case "FLOAT": {
                    mListContent.add(buildNumChild(child));
                    break;
                }
                case "DOUBLE": {
                    mListContent.add(buildNumChild(child));
                    break;
                }
                case "TEXT": {
                    mListContent.add(buildTextChild(child));
                    break;
                }
                case "BOOL": {
                    mListContent.add(buildBooleanChild(child));
                    break;
                }
                case "ENUM": {
                    mListContent.add(buildBooleanChild(child));
                    break;
                }
                case "DATE": {
                    mListContent.add(buildDateChild(child));
                    break;
                }
                case "ARRAY": {
                    mListContent.add(buildArrayChild(child));
                    break;
                }
                case "STRUCT": {
                    mListContent.add(buildStructChild(child));
                    break;
                }
                default: {
                    // An unrecognized dataType aborts the whole parse and discards entries already
                    // built. Matching is case-sensitive, so "int" lands here.
                    throw new IllegalStateException("Unexpected value: " + childDataType);
                }

            }
        }
        return mListContent;
    }
}
