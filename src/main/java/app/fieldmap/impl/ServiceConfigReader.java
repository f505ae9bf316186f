/*
 * Turns a service configuration XML string into a ServiceDefinition. The definition holds the
 * service name, an optional resolved class, the url, an inline request field map and up to two
 * response mappings. navigate must be called first with the expected service name, and attach must
 * be called with an AppContext before any class attribute is read, because createSession checks
 * the root name against that name and resolves class values through the context. Request field
 * maps become flat FieldSpecMap entries built by parseFieldMap, while response mappings become
 * ElementMap trees that parseObject builds by recursion over attrib, field, object and array
 * children. Failures are reported through the ErrorInfo status instead of thrown, and exceptions
 * raised while parsing are caught and recorded there.
 */
package app.fieldmap.impl;

import java.util.List;

import app.tree.TreeNode;
import app.ui.contract.AppContext;
import app.ui.contract.AppSession;
import app.ui.contract.Element;
import app.ui.contract.Navigator;
import app.ui.contract.Store;
import app.xml.parser.XmlDocument;
import app.xml.parser.XmlParser;
import app.util.BundleUtils;

public	class ServiceConfigReader
    implements Navigator
{
    /**
     * Expected service name, set by navigate. createSession requires an exact match with the
     * root's name attribute and prefixes each of its error messages with this name.
     */
    public String			serviceName;
    /**
     * Used only to resolve non-null class attributes, so it may stay unattached for configurations
     * without them.
     */
    public AppContext		context;
    
    public	ServiceConfigReader()
    {
        this.serviceName = null;
        context = null;
    }

    /**
     * Parses the node that createChild returns for object into a new ElementMap and sets it as the
     * mapping root. If createChild returns null, parseObject throws NullPointerException, which
     * createSession catches and records in status.
     */
    public final	void		parseResponseMapping(ResponseMapping responseMapping, TreeNode parent)
    {
        TreeNode                myChild;
        ElementMap             myElement;

        myChild = parent.createChild("object");
        myElement = new ElementMap();
        parseObject(myChild, myElement);
        responseMapping.root = myElement;
    }

    /**
     * Reads a field node into any Store through its setters. It then adds the default value when
     * useDefault is YES, and one converter per converter child when useConverter is YES. The yes
     * tests ignore case, and a missing attribute counts as no. Used for the attrib and field
     * children of response objects.
     */
    public final void 		parseField(TreeNode parent, Store spec)
    {
        String			sourceStr, targetStr, required, useDefault, useValidator, useConverter;
        
        sourceStr = parent.getAttribute("source");
        targetStr = parent.getAttribute("target");
        required = parent.getAttribute("required");							// yes|no
        useDefault = parent.getAttribute("useDefault");						// yes|no
        useValidator = parent.getAttribute("useValidator");				// yes|no
        useConverter = parent.getAttribute("useConverter");				// yes|no
        // For a FieldEntry, setTitle stores the source, setPath the target, setLabel required,
        // setKind useDefault and setOwner useConverter. Their null checks keep the no defaults
        // when attributes are missing.
        spec.setTitle(sourceStr); spec.setPath(targetStr);
        spec.setLabel(required); spec.setKind(useDefault);
        spec.removeProperty(useValidator); spec.setOwner(useConverter);

        if ((useDefault != null)&&
                (useDefault.toUpperCase().equals("YES")))
        {
            TreeNode			myChild;
            String				defaultStr;

            myChild = parent.createChild("default");
            defaultStr = myChild.getAttribute("value");
            // For a FieldEntry, this sets the default value that getOwner returns. A missing value
            // attribute leaves it unchanged.
            spec.deleteItem(defaultStr);
        }
        if ((useConverter != null)&&
                (useConverter.toUpperCase().equals("YES")))
        {
            List<TreeNode>		children;

            children = parent.findChildren("converter");
            for (TreeNode myChild: children)
            {
                String			fromStr, toStr;
                FallbackValueResolver			converter;

                // Example: <converter from='A' to='Alpha'/> stores, under key A, a
                // FallbackValueResolver whose fallbackValue is Alpha.
                fromStr = myChild.getAttribute("from");
                toStr = myChild.getAttribute("to");
                converter = new FallbackValueResolver();
                converter.fallbackValue = toStr;
                spec.setProperty(fromStr, converter);
            }
        }
        return;
    }

    /**
     * Fills an Element from a node's source and target attributes, then from its children in the
     * order attrib, field, object, array. attrib children become GroupSpecImpl and field children
     * become FieldEntry; both are parsed by parseField and keyed by their source. object children,
     * and the objects inside each array, are parsed by recursion, so the tree is as deep as the
     * XML nesting.
     */
    public final void 		parseObject(TreeNode parent, Element obj)
    {
        {
            List<TreeNode>		children;
            String				sourceStr, targetStr;

            sourceStr = parent.getAttribute("source");
            targetStr = parent.getAttribute("target");
            obj.setValue(sourceStr);
            obj.setName(targetStr);

            children = parent.findChildren("attrib");
            for (TreeNode myChild: children)
            {
                GroupSpecImpl         myAttribute;

                myAttribute = new GroupSpecImpl();
                parseField(myChild, myAttribute);
                obj.addSimpleItem(myAttribute.source, myAttribute);
            }
            children = parent.findChildren("field");
            for (TreeNode myChild: children)
            {
                FieldEntry				myField;

                myField = new FieldEntry();
                parseField(myChild, myField);
                obj.addItem(myField.source, myField);
            }

            children = parent.findChildren("object");
            for (TreeNode myChild: children)
            {
                ElementMap              myElement;

                myElement = new ElementMap();
                parseObject(myChild, myElement);
                obj.addChild(myElement.tag, myElement);
            }

            children = parent.findChildren("array");
            for (TreeNode myChild: children)
            {
                ArraySpecImpl				myCollection;
                String						collSource, collTarget;

                myCollection = new ArraySpecImpl();
                collSource = myChild.getAttribute("source");
                collTarget = myChild.getAttribute("target");

                // An array's source becomes the collection name, which is also its key in obj, and
                // its target becomes the collection key. Only object children of the array are
                // read.
                myCollection.name = collSource;
                myCollection.key = collTarget;

                {
                    List<TreeNode>		array;

                    array = myChild.findChildren("object");
                    for (TreeNode childObject: array)
                    {
                        ElementMap      sourceObject;

                        sourceObject = new ElementMap();
                        parseObject(childObject, sourceObject);
                        myCollection.addElement(sourceObject);
                    }
                }
                obj.addGroup(myCollection.name, myCollection);
            }
        }

        return;
    }

    /**
     * Builds the flat request field map: each field child directly under the node becomes a
     * FieldEntry, put into fieldSpecs under its source. It sets FieldEntry's public fields
     * directly instead of calling parseField, with the same null handling. Nested elements are not
     * read.
     */
    public final	void		parseFieldMap(FieldSpecMap fieldMap, TreeNode parent)
    {
        {
            List<TreeNode>		children;

            children = parent.findChildren("field");
            for (TreeNode myChild: children)
            {
                String				sourceStr, targetStr, required, useDefault, useValidator, useConverter;

                sourceStr = myChild.getAttribute("source");
                targetStr = myChild.getAttribute("target");
                required = myChild.getAttribute("required");							// yes|no
                useDefault = myChild.getAttribute("useDefault");						// yes|no
                useValidator = myChild.getAttribute("useValidator");				// yes|no
                useConverter = myChild.getAttribute("useConverter");				// yes|no
                {
                    FieldEntry				myField;

                    myField = new FieldEntry();
                    myField.source = sourceStr; myField.target = targetStr;
                    // Missing attributes keep the constructor's no, so such a field is optional,
                    // has no default and uses no converters.
                    if (required != null) myField.required = required;
                    if (useDefault != null) myField.useDefault = useDefault;
                    if (useConverter != null) myField.useConverter = useConverter;

                    if ((useDefault != null)&&
                            (useDefault.toUpperCase().equals("YES")))
                    {
                        TreeNode			defaultNode;
                        String				defaultStr;

                        defaultNode = myChild.createChild("default");
                        defaultStr = defaultNode.getAttribute("value");
                        // When useDefault is YES but there is no value attribute, defaultValue
                        // stays null. RequestTransformer then starts from that null for a missing
                        // required field.
                        if (defaultStr != null) myField.defaultValue = defaultStr;
                    }
                    if ((useConverter != null)&&
                            (useConverter.toUpperCase().equals("YES")))
                    {
                        List<TreeNode>		converterNodes;

                        converterNodes = myChild.findChildren("converter");
                        for (TreeNode converterNode: converterNodes)
                        {
                            String				fromStr, toStr;
                            FallbackValueResolver			converter;

                            fromStr = converterNode.getAttribute("from");
                            toStr = converterNode.getAttribute("to");
                            converter = new FallbackValueResolver();
                            converter.fallbackValue = toStr;
                            // converters is a HashMap, so a repeated from value replaces the
                            // earlier converter.
                            myField.converters.put(fromStr, converter);
                        }
                    }
                    fieldMap.fieldSpecs.put(myField.source, myField);
                }
            }
        }
        return;
    }

    public	void	attach(AppContext context)
    {
        this.context = context;
    }
    
    /**
     * Must be called before createSession. That method compares this id with the root's name
     * attribute exactly, including case.
     */
    public	void	navigate(String serviceId)
    {
        this.serviceName = serviceId;
    }
    
    /**
     * Returns a ServiceDefinition, or null with status set to failure. The root must be "service",
     * its name must equal the name given to navigate, and its url must not make BundleUtils.isBlank return true.
     */
    public	AppSession	createSession(String registry, ErrorInfo status)
    {
        ServiceDefinition			myEntry;

        if (registry == null)
        {
            status.setFailure();
            status.message = "content passed in is empty";
            return (null);
        }
        try
        {
            XmlParser parser;
            XmlDocument doc;
            TreeNode parent;

            parser = new XmlParser();
            doc = parser.parse(registry, status);
            // The parser reports errors in the same status, so its message is kept and nothing
            // further is read.
            if (status.isError() == true) return (null); // failed to parse file;
            parent = doc.root;
            // The comparison is case-sensitive, so a root labelled Service fails.
            if (! parent.getLabel().equals("service"))
            {
                status.setFailure();
                status.message = this.serviceName + ": service XML configuration not valid, missing service root tag";
                return (null);
            }
            {
                String sServiceName, sURL, sInitializer;
                
                sServiceName = parent.getAttribute("name");
                if (sServiceName == null)
                {
                    status.setFailure();
                    status.message = this.serviceName + ": service XML configuration not valid, missing name attribute";
                    return (null);
                }
                if (sServiceName.equals(this.serviceName) == false)
                {
                    status.setFailure();
                    status.message = this.serviceName + ": service XML configuration not valid, name attribute does not match serviceName requested";
                    return (null);
                }
                // The class is optional. A non-blank value is replaced by the result of
                // context.resolveUrl, while a null or blank one is stored as read.
                sInitializer = parent.getAttribute("class");
                if (BundleUtils.isBlank(sInitializer) == false)
                {
                    sInitializer = context.resolveUrl(sInitializer);
                }
                // This check runs after class resolution, so a configuration with a class but no
                // url still calls the context before failing.
                sURL = parent.getAttribute("url");
                if (BundleUtils.isBlank(sURL) == true)
                {
                    status.setFailure();
                    status.message = this.serviceName + ": service XML configuration not valid, missing url attribute";
                    return (null);
                }
                myEntry = new ServiceDefinition();
                myEntry.serviceName = sServiceName;
                myEntry.serviceClass = sInitializer;
                myEntry.url = sURL;
            }

            {
                TreeNode requestTransform;

                // Both requesttransform and responsetransform are required; a null result from
                // createChild fails the parse.
                requestTransform = parent.createChild("requesttransform");
                if (requestTransform == null)
                {
                    status.setFailure();
                    status.message = this.serviceName + ": service XML configuration not valid, missing requesttransform entry";
                    return (null);
                }
                {
                    String			sClass;

                    sClass = requestTransform.getAttribute("class");
                    // Here the class is resolved whenever it is not null, unlike the service
                    // class, which also skips blank values.
                    if (sClass != null) myEntry.requestTransformClass = context.resolveUrl(sClass);
                    sClass = requestTransform.getAttribute("type");
                    // A missing type, or type inline, means the field map comes from this XML and
                    // must exist. Any other type skips it and leaves requestFieldMap null.
                    if ((sClass == null)||(sClass.equals("inline")))
                    {
                        TreeNode 				xmlChild;
                        FieldSpecMap			myFieldMap;

                        xmlChild = requestTransform.createChild("fieldmap");
                        if (xmlChild == null)
                        {
                            status.setFailure();
                            status.message = this.serviceName + ": service XML configuration not valid, missing requesttransform fieldmap entry";
                            return(null);
                        }
                        myFieldMap = new FieldSpecMap();
                        this.parseFieldMap(myFieldMap, xmlChild);
                        myEntry.requestFieldMap = myFieldMap;
                    }
                }
            }

            {
                TreeNode responseTransform;

                responseTransform = parent.createChild("responsetransform");
                if (responseTransform == null)
                {
                    status.setFailure();
                    status.message = this.serviceName + ": service XML configuration not valid, missing responsetransform entry";
                    return (null);
                }
                {
                    String			sClass;

                    sClass = responseTransform.getAttribute("class");
                    if (sClass != null) myEntry.responseTransformClass = context.resolveUrl(sClass);
                    sClass = responseTransform.getAttribute("type");
                    if ((sClass == null)||(sClass.equals("inline")))
                    {
                        TreeNode 			xmlChild, altMappingNode;
                        ResponseMapping		myFieldMap;

                        xmlChild = responseTransform.createChild("fieldmap");
                        // Either fieldmap or fieldmap1 is enough. fieldmap fills responseMapping
                        // and fieldmap1 fills responseMappingAlt, and both are parsed when both
                        // exist.
                        altMappingNode = responseTransform.createChild("fieldmap1");    // allow two
                        if ((xmlChild == null)&&(altMappingNode == null))
                        {
                            status.setFailure();
                            status.message = this.serviceName + ": service XML configuration not valid, missing responsetransform fieldmap entry";
                            return(null);
                        }
                        if (xmlChild != null)
                        {
                            myFieldMap = new ResponseMapping();
                            this.parseResponseMapping(myFieldMap, xmlChild);
                            myEntry.responseMapping = myFieldMap;
                        }
                        if (altMappingNode != null)
                        {
                            myFieldMap = new ResponseMapping();
                            this.parseResponseMapping(myFieldMap, altMappingNode);
                            myEntry.responseMappingAlt = myFieldMap;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception becomes a failure with the exception attached; one example is a
            // NullPointerException from an unattached context when a class must be resolved.
            status.setFailure();
            status.setException(e);
            return (null);
        }
        // Reached only on success; every failure path has already returned null with status set to
        // failure.
        status.reset();
        return (myEntry);
    }
}
