/*
 * Turns a JSON response body into a ResultMap tree guided by a ResponseMapping. setEntry supplies
 * the mapping, and bind supplies the AppContext used to localize values. openSession checks that
 * the body starts with a brace, parses it, and walks the mapping's root element through
 * parseJsonObject, which recurses into nested objects and array entries. Fields absent from the
 * JSON are logged and skipped rather than failing the parse; only a top-level error marks the
 * result as failed.
 */
package app.fieldmap.impl;

import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.Element;
import app.ui.contract.ItemGroup;
import app.ui.contract.Node;
import app.ui.contract.Resolver;
import app.ui.contract.SessionState;
import app.ui.contract.Store;

public class JsonResponseParser extends Object implements Binder {
    public ResponseMapping fieldMap;
    public AppContext valueResolver;


    public JsonResponseParser() {
        this.fieldMap = null;
        this.valueResolver = null;
    }

    @Override
    public void	bind(AppContext resolver)
    {
        this.valueResolver = resolver;
    }

    @Override
    public void	setEntry(ResponseMapping map) {
        this.fieldMap = map;
    }

    @Override
    public void	removeEntry(ResponseMapping map) {
        // NOT IMPLEMENTED
    }

    @Override
    public boolean isAllowed(String content)
    {
        boolean	retVal = false;
        // Only the first character is checked, so a body with leading whitespace before the brace
        // is rejected; whether the JSON is well formed is left to openSession.
        if (content.startsWith("{")) {
            retVal = true;
        }
        return retVal;
    }

    @Override
    public SessionState	openSession(String content, ErrorInfo status)
    {
        SessionState retVal = null;
        if (content.startsWith("{")) {
            if (fieldMap != null) {
                ResultMap rootMap = null;
                JSONObject rootObject = null;
                Collection<Element> childGroups = null;
                Collection<Store> itemGroups = null;
                Collection<ItemGroup> arrayGroups = null;
                ServiceResult sessionObj = new ServiceResult();
                // The caller's status is reset before parsing, so an earlier failure does not
                // carry over into this result.
                status.reset();
                Element rootElement = fieldMap.root;

                // A null root or malformed JSON throws inside this block; the failure is copied
                // into the session's own status, and the session is still returned without a
                // registry being assigned here.
                try {
                    rootObject = new JSONObject(content);
                    childGroups = rootElement.getChildren();
                    itemGroups = rootElement.getItems();
                    arrayGroups = rootElement.getGroups();
                    rootMap = new ResultMap();
                    parseJsonObject(rootObject, childGroups, itemGroups, arrayGroups, rootMap);
                    sessionObj.registry = rootMap;
                }
                catch (Exception ex) {
                    status.setFailure();
                    status.setException(ex);
                    ErrorInfo resultStatus = sessionObj.status;
                    resultStatus.code = status.code;
                    resultStatus.message = status.message;
                }
                retVal = sessionObj;
            }
            else {
                // Without a mapping no session is built, and null is returned with a failure
                // status.
                status.setFailure();
                status.setMessage("Fieldmap not set");
            }
        }
        else {
            // Null is returned, and the full content is appended to the message.
            status.setMessage("Content is not JSON: " + content);
        }
        return retVal;
    }

    /**
     * Fills parent from one JSON object in three passes: nested object mappings first, then scalar
     * fields, then arrays. Each mapping names its JSON key through getValue, getPath or getLabel,
     * and its output key through getKey or getName. Lookups that throw, such as a missing key or a
     * value of the wrong JSON type, are logged and that mapping is skipped.
     */
    public final void parseJsonObject(JSONObject object, Collection<Element> children,
                                 Collection<Store> items, Collection<ItemGroup> arrays, Node parent)
    {
        Iterator<Element> groupIter = children.iterator();
        Iterator<Store> itemIter = items.iterator();
        Iterator<ItemGroup> arrayIter = arrays.iterator();
        String fieldValue = null;
        String fieldPath = null, fieldKey = null, rawContent = null;
        Element childMap = null;
        Store childItem = null;
        ItemGroup arrayItem = null;
        JSONObject childObject = null;
        JSONArray arrayObject = null;
        Collection<Element> childGroups = null;
        Collection<Store> itemGroups = null;
        Collection<ItemGroup> arrayGroups = null;
        ResultMap groupContainer = null;

        while (groupIter.hasNext()) {
            childMap = groupIter.next();
            fieldPath = childMap.getValue();
            fieldKey = childMap.getKey();
            try {
                childObject = object.getJSONObject(fieldPath);
            }
            catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                childObject = null;
            }
            // A nested result is stored only when the object exists, so a missing object leaves no
            // entry under its key.
            if (childObject != null) {
                childGroups = childMap.getChildren();
                itemGroups = childMap.getItems();
                arrayGroups = childMap.getGroups();
                groupContainer = new ResultMap();
                parseJsonObject(childObject, childGroups, itemGroups, arrayGroups, groupContainer);
                parent.putChild(fieldKey, groupContainer);
            }
        }
        while (itemIter.hasNext()) {
            childItem = itemIter.next();
            fieldPath = childItem.getPath();
            fieldKey = childItem.getName();
            try {
               rawContent = object.getString(fieldPath);
            }
            catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                rawContent = null;
            }
            if (rawContent != null) {
                // For dirty fields, the raw value picks a Resolver whose output is localized. The
                // raw value is kept if no rule is found or localization reports an error.
                // valueResolver must be bound before this path is reached.
                if (childItem.isDirty()) {
                    Resolver fieldRule = childItem.getProperty(rawContent);
                    if (fieldRule != null) {
                        String resolvedValue = fieldRule.resolve(rawContent);
                        ErrorInfo status = new ErrorInfo();
                        fieldValue = valueResolver.getLocalized(resolvedValue, status);
                        if (status.isError() == false) {
                            rawContent = fieldValue;
                        }
                    }
                }
                parent.setAttribute(fieldKey, rawContent);
            }
            else {
                // A missing field is written only when locked. If it is also temporary, the owner
                // value is used, localized when the context has that feature, and replaced by <no
                // value> on a localization error. Otherwise null is passed, which ResultMap
                // ignores.
                if (childItem.isLocked() == true) {
                    rawContent = null;
                    if (childItem.isTemporary() == true) {
                        ErrorInfo status = new ErrorInfo();
                        rawContent = childItem.getOwner();
                        if (valueResolver.hasFeature(rawContent) == true) {
                            rawContent = valueResolver.getLocalized(rawContent, status);
                            if (status.isError() == true) {
                                rawContent = "<no value>";
                            }
                        }
                    }
                    parent.setAttribute(fieldKey, rawContent);
                }
            }
        }
        while (arrayIter.hasNext()) {
            arrayItem = arrayIter.next();
            fieldPath = arrayItem.getLabel();
            fieldKey = arrayItem.getKey();
            try {
                arrayObject = object.getJSONArray(fieldPath);
            }
            catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                arrayObject = null;
            }
            // Each element mapping is applied to every array entry, so 3 entries and 2 mappings
            // give 6 results, grouped by mapping. Entries that are not objects are skipped, and
            // the list is stored even if it ends up empty, as long as the array itself exists.
            if (arrayObject != null) {
                ListGroup groupList = new ListGroup();
                Collection<Element> groupItems = arrayItem.getItems();
                Iterator<Element> mapsIter = groupItems.iterator();
                while (mapsIter.hasNext() == true) {
                    Element groupMap = mapsIter.next();
                    JSONObject jsonObj = null;
                    int idx = 0, size = arrayObject.length();
                    itemGroups = groupMap.getItems();
                    childGroups = groupMap.getChildren();
                    arrayGroups = groupMap.getGroups();
                    for (idx = 0; idx < size; idx++) {
                        try {
                            jsonObj = arrayObject.getJSONObject(idx);
                        }
                        catch (Exception ex) {
                            Log.e("Exception", "Exception caught", ex);
                            jsonObj = null;
                        }
                        if (jsonObj != null) {
                            groupContainer = new ResultMap();
                            parseJsonObject(jsonObj, childGroups, itemGroups, arrayGroups, groupContainer);
                            groupList.addChild(groupContainer);
                        }
                    }
                }
                parent.putGroup(fieldKey, groupList);
            }
        }
    }
}
