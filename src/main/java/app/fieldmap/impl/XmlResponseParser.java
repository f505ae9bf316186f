/*
 * Turns an XML response into a ResultMap tree guided by up to two ResponseMappings: setEntry sets
 * the primary one and removeEntry the secondary one. isAllowed screens the content. openSession
 * parses it with XmlParser, picks the mapping whose root tag occurs in the text, checks that tag
 * against the parsed root's label, and hands the tree to parseXmlNode. That method fills a node
 * level by level, recursing into nested elements, and logs and skips failed lookups. bind supplies
 * the AppContext used to localize mapped values.
 */
package app.fieldmap.impl;

import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.DefaultPreferences;
import app.ui.contract.Element;
import app.ui.contract.ItemGroup;
import app.ui.contract.Node;
import app.ui.contract.Resolver;
import app.ui.contract.SessionState;
import app.ui.contract.Store;
import app.xml.parser.XmlParser;
import app.tree.TreeNode;
import app.util.BundleUtils;

public class XmlResponseParser extends Object implements Binder {
    public ResponseMapping fieldMap;
    public ResponseMapping secondaryFieldMap;
    public AppContext valueResolver;

    public XmlResponseParser() {
        this.fieldMap = null;
        this.secondaryFieldMap = null;
        this.valueResolver = null;
    }

    @Override
    public void bind(AppContext resolver) {
        this.valueResolver = resolver;
    }

    @Override
    public void setEntry(ResponseMapping map) {
        this.fieldMap = map;
    }

    /**
     * Stores the mapping that openSession falls back to when the primary root tag does not appear
     * in the content.
     */
    @Override
    public void removeEntry(ResponseMapping map) {
        this.secondaryFieldMap = map;
    }

    @Override
    public boolean isAllowed(String content) {
        boolean retVal = false;
        // Content must start with the XML declaration, and the primary mapping must have a
        // non-blank root tag. It is then accepted if the text contains either root tag followed by
        // a space. For a root tag Resp, <Resp status=...> matches but a bare <Resp> does not.
        if (content.startsWith("<?xml")) {
            Element synRoot = null;
            Element asynRoot = null;
            String synStr = null;
            String asynStr = null;
            if ((fieldMap != null) && (fieldMap.root != null)) {
                synRoot = fieldMap.root;
                synStr = synRoot.getValue();
            }
            if ((secondaryFieldMap != null) && (secondaryFieldMap.root != null)) {
                asynRoot = secondaryFieldMap.root;
                asynStr = asynRoot.getValue();
            }
            if (BundleUtils.isBlank(synStr) == false) {
                // Check only if synchronous root tag exists
                if ((content.contains("<" + synStr + " ")
                        || (content.contains("<" + asynStr + " "))))
                {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    @Override
    public SessionState openSession(String content, ErrorInfo status) {
        SessionState retVal = null;
        if (content.startsWith("<?xml")) {
            if (fieldMap != null) {
                XmlParser parser = new XmlParser();
                TreeNode dataNode = parser.parse(content, status).root;
                Element rootElement = null;
                // The primary mapping wins whenever its root tag followed by a space appears in
                // the text. The secondary one is tried only otherwise, and if neither is found,
                // rootElement stays null.
                if ((fieldMap.root != null) && (content.contains("<" + fieldMap.root.getValue() + " "))) {
                    rootElement = fieldMap.root;
                } else if ((secondaryFieldMap != null) && (secondaryFieldMap.root != null) && (content.contains("<" + secondaryFieldMap.root.getValue() + " "))) {
                    rootElement = secondaryFieldMap.root;
                }
                ServiceResult sessionObj = new ServiceResult();
                String tagName = dataNode.getLabel();
                String rootLabel = null;
                rootLabel = (rootElement != null) ? rootElement.getValue() : null;
                // The mapping is used only when the parsed root's label equals its root tag
                // exactly; a null rootElement gives a null label and so always takes the failure
                // branch.
                if (tagName.equals(rootLabel)) {
                    Collection<Element> childGroups = null;
                    Collection<Store> itemGroups = null;
                    Collection<DefaultPreferences> groupsSet = null;
                    Collection<ItemGroup> arrayGroups = null;
                    ResultMap rootMap = null;
                    // Exceptions during the walk are copied into both the caller's status and the
                    // session's status, and the session is still returned.
                    try {
                        groupsSet = rootElement.getSimpleItems();
                        childGroups = rootElement.getChildren();
                        itemGroups = rootElement.getItems();
                        arrayGroups = rootElement.getGroups();
                        rootMap = new ResultMap();
                        parseXmlNode(dataNode, groupsSet, itemGroups, childGroups, arrayGroups, rootMap);
                        sessionObj.registry = rootMap;
                        sessionObj.label = tagName;
                    } catch (Exception ex) {
                        status.setFailure();
                        status.setException(ex);
                        ErrorInfo resultStatus = sessionObj.status;
                        resultStatus.code = status.code;
                        resultStatus.message = status.message;
                    }
                    retVal = sessionObj;
                } else {
                    status.setFailure();
                    status.setMessage("response field map root object name does not match root tag in XML content");
                }
            } else {
                status.setFailure();
                status.setMessage("Fieldmap not set");
            }
        } else {
            // Null is returned, and the message carries the full content.
            status.setMessage("Content is not XML: ".concat(content));
        }
        return retVal;
    }

    /**
     * Fills parent from one XML node. groups map attributes of the node itself, and items map text
     * values of child nodes. children map nested elements, each of which gets its own ResultMap,
     * and arrays map repeated elements collected into a ListGroup. Each mapping gives its source
     * path and output key, and a lookup that throws is logged and treated as absent.
     */
    public final void parseXmlNode(TreeNode data,
                              Collection<DefaultPreferences> groups,
                              Collection<Store> items,
                              Collection<Element> children,
                              Collection<ItemGroup> arrays,
                              Node parent) {
        String fieldValue = null;
        String fieldPath = null;
        String fieldKey = null;
        Element childMap = null;
        Store childItem = null;
        ItemGroup arrayItem = null;
        TreeNode dataNode = null;
        Collection<DefaultPreferences> groupsSet = null;
        Collection<Element> childGroups = null;
        Collection<Store> itemGroups = null;
        Collection<ItemGroup> arrayGroups = null;
        ResultMap groupContainer = null;

        // Each simple item is cast to Store when read, so every entry must also implement Store.
        // Otherwise ClassCastException escapes this method and openSession marks the session
        // failed.
        Iterator<DefaultPreferences> groupsIter = groups.iterator();
        while (groupsIter.hasNext()) {
            // Find and set value for attribute of current parent node
            childItem = (Store) groupsIter.next();
            fieldPath = childItem.getPath();
            fieldKey = childItem.getName();
            try {
                fieldValue = data.getAttribute(fieldPath);
            } catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                fieldValue = null;
            }
            if (fieldValue != null) {
                // For dirty mappings, the attribute value chooses a Resolver whose output is
                // localized. The original value stays if no rule is found or localization sets an
                // error. This path needs bind to have been called.
                if (childItem.isDirty() == true) {
                    Resolver fieldRule = childItem.getProperty(fieldValue);
                    if (fieldRule != null) {
                        String resolvedValue = fieldRule.resolve(fieldValue);
                        ErrorInfo status = new ErrorInfo();
                        String localValue = valueResolver.getLocalized(resolvedValue, status);
                        if (status.isError() == false) {
                            fieldValue = localValue;
                        }
                    }
                }
                parent.setAttribute(fieldKey, fieldValue);
            } else {
                // Attribute not found
                if (childItem.isLocked() == true) {
                    // Locked mappings still produce an entry when the attribute is absent.
                    // Temporary ones take the owner value, localized if the context has that
                    // feature and <no value> on error. Others pass null, which ResultMap drops.
                    fieldValue = null;
                    if (childItem.isTemporary() == true) {
                        ErrorInfo status = new ErrorInfo();
                        fieldValue = childItem.getOwner();
                        if (valueResolver.hasFeature(fieldValue) == true) {
                            fieldValue = valueResolver.getLocalized(fieldValue, status);
                            if (status.isError() == true) {
                                fieldValue = "<no value>";
                            }
                        }
                    }
                    parent.setAttribute(fieldKey, fieldValue);
                }
            }
        }

        Iterator<Store> itemsIter = items.iterator();
        while (itemsIter.hasNext()) {
            // Find and set content for child node of current parent node
            childItem = itemsIter.next();
            fieldPath = childItem.getPath();
            fieldKey = childItem.getName();
            try {
               // Any exception while finding the child or reading its value is logged, and the
               // child counts as missing.
               dataNode = data.createChild(fieldPath);
                fieldValue = dataNode.getValue();
            } catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                fieldValue = null;
            }
            if (fieldValue != null) {
                if (childItem.isDirty() == true) {
                    Resolver fieldRule = childItem.getProperty(fieldValue);
                    if (fieldRule != null) {
                        String resolvedValue = fieldRule.resolve(fieldValue);
                        ErrorInfo status = new ErrorInfo();
                        String localValue = valueResolver.getLocalized(resolvedValue, status);
                        if (status.isError() == false) {
                            fieldValue = localValue;
                        }
                    }
                }
            } else {
                // data node not found with child path
                fieldValue = null;
                // A missing child whose mapping is not locked skips straight to the next item; the
                // locked path follows the same owner and localization rules as the attribute pass.
                if (childItem.isLocked() == true) {
                    if (childItem.isTemporary() == true) {
                        ErrorInfo status = new ErrorInfo();
                        fieldValue = childItem.getOwner();
                        if (valueResolver.hasFeature(fieldValue) == true) {
                            fieldValue = valueResolver.getLocalized(fieldValue, status);
                            if (status.isError() == true) {
                                fieldValue = "<no value>";
                            }
                        }
                    }
                } else {
                    continue;
                }
            }
            // Present values, resolved or not, and locked fallbacks all reach this single write; a
            // null value is dropped by ResultMap.
            parent.setAttribute(fieldKey, fieldValue);
        }

        Iterator<Element> childGroupsIter = children.iterator();
        while (childGroupsIter.hasNext()) {
            // Find and recursively parse child data node corresponding to current child field map
            // in context of current parent node
            childMap = childGroupsIter.next();
            fieldPath = childMap.getValue();
            fieldKey = childMap.getKey();
            try {
                dataNode = data.createChild(fieldPath);
            } catch (Exception ex) {
                Log.e("Exception", "Exception caught", ex);
                dataNode = null;
            }
            // Only found child nodes get a nested ResultMap, stored under the mapping's key after
            // the recursive call has filled it.
            if (dataNode != null) {
                groupsSet = childMap.getSimpleItems();
                childGroups = childMap.getChildren();
                itemGroups = childMap.getItems();
                arrayGroups = childMap.getGroups();
                groupContainer = new ResultMap();
                parseXmlNode(dataNode, groupsSet, itemGroups, childGroups, arrayGroups, groupContainer);
                parent.putChild(fieldKey, groupContainer);
            }
        }

        Iterator<ItemGroup> arrayIter = arrays.iterator();
        while (arrayIter.hasNext()) {
            // Find and recursively parse array of child data node corresponding to current
            // child array defined by array fields in parent field map in context of parent node
            arrayItem = arrayIter.next();
            fieldPath = arrayItem.getLabel();
            fieldKey = arrayItem.getKey();
            // The list is stored under the group's key even when no child matched, so readers find
            // an empty group rather than none.
            ListGroup groupList = new ListGroup();
            Collection<Element> groupItems = arrayItem.getItems();
            Iterator<Element> mapsIter = groupItems.iterator();
            while (mapsIter.hasNext() == true) {
                Element groupMap = mapsIter.next();
                // Repeated children are matched by each element mapping's own value, not by the
                // group's label, and every node found for that path yields one ResultMap. With two
                // mappings matching 3 and 1 children, the list gets 4 results, in the order
                // getItems returns the mappings.
                fieldPath = groupMap.getValue();
                groupMap.getKey();
                groupsSet = groupMap.getSimpleItems();
                itemGroups = groupMap.getItems();
                childGroups = groupMap.getChildren();
                arrayGroups = groupMap.getGroups();
                for (TreeNode childNode : data.findChildren(fieldPath)) {
                    groupContainer = new ResultMap();
                    parseXmlNode(childNode, groupsSet, itemGroups, childGroups, arrayGroups, groupContainer);
                    groupList.addChild(groupContainer);
                }
            }
            parent.putGroup(fieldKey, groupList);
        }
    }
}
