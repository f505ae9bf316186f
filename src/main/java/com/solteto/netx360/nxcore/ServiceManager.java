/*
 * Builds Connector instances for named services from XML configuration assets. load keeps the
 * context and logger and parses the manager file, whose root must be named ServiceManager.
 * getService and getPhoneService then share one flow: on first use of a name they pick a
 * Navigator, read services/<name>.xml with its include directives expanded by loadConfigXml, turn
 * the text into an AppSession and cache it in serviceConfigs. On every call they then create a
 * fresh Connector bound to that session. load must run before either getter, since the getters use
 * serviceConfig and context and loadConfigXml uses logger.
 */
package com.solteto.netx360.nxcore;

import app.util.BundleUtils;

import app.ui.contract.AppContext;
import app.ui.contract.AppSession;
import app.ui.contract.Connector;
import app.ui.contract.Loader;
import app.ui.contract.Navigator;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.LogHelper;
import app.fieldmap.impl.ServiceConfigReader;
import app.tree.TreeNode;
import app.xml.parser.XmlDocument;
import app.xml.parser.XmlParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the connector service manager.
 *
 */
public class ServiceManager implements Loader {
    public AppContext context;
    /**
     * Root of the parsed manager configuration; it stays null if load got a null configUrl or the
     * document had no root, and the getters' createChild call then throws and is reported as a
     * failure.
     */
    public TreeNode serviceConfig;
    public String baseUrl;
    public String webUrl;
    /**
     * Passed to every Connector through setActive; the constructor sets it false and nothing here
     * changes it.
     */
    public boolean offline;

    /**
     * Matches one include directive: the text #include: followed by any run of non-# characters up
     * to the next #.
     */
    public Pattern includePattern;
    public LogHelper logger;
    /**
     * Session cache per service name; nothing here removes entries, so each configuration is read
     * once per manager instance.
     */
    public Map<String, AppSession> serviceConfigs;

    /**
     * Creates a connector service by name.
     *
     * @param serviceName Name of the service.
     * @param errorInfo    Result.
     * @return Connector instance.
     */
    public Connector getService(
            final String serviceName,
            final ErrorInfo errorInfo)
    {
        Connector service = null;

        try {
            // Reset first so the error checks after each step see only this call's outcome.
            errorInfo.reset();

            // Make sure that the service is set in cache...
            if (!serviceConfigs.containsKey(serviceName)) {
                // Retrieve the service configuration node.
                TreeNode node = serviceConfig.createChild(serviceName);

                Navigator navigator;

                // With no node for the service, the default ServiceConfigReader is used; otherwise
                // the node must name a parser class in configParserClass, which is resolved
                // through context.resolveUrl and built with its no-argument constructor.
                if (node == null) {
                    navigator = new ServiceConfigReader();
                } else {
                    String className = node.getAttribute("configParserClass");
                    if (className == null) {
                        errorInfo.setFailure();
                        errorInfo.message = serviceName + ": configuration parser not defined";
                        return null;
                    }

                    className = context.resolveUrl(className);
                    navigator = (Navigator) Class.forName(className).getConstructor().newInstance();
                }

                // attach and navigate run before loadConfigXml; if the XML then fails, nothing is
                // cached and the next call repeats the whole setup.
                navigator.attach(context);
                navigator.navigate(serviceName);

                String xml = loadConfigXml(serviceName, errorInfo);
                if (errorInfo.isError()) {
                    return null;
                }

                AppSession result = navigator.createSession(xml, errorInfo);
                if (errorInfo.isError()) {
                    return null;
                }

                // Cached only after both the XML and the session were produced without error.
                serviceConfigs.put(serviceName, result);
            }

            AppSession session = serviceConfigs.get(serviceName);
            // A null session gets here when createSession returned null without marking an error;
            // because the name is now cached, every later call fails the same way.
            if (session == null) {
                errorInfo.setFailure();
                errorInfo.message = serviceName + ": service configuration not found";
                return null;
            }

            // getDisplayName supplies the connector class name, which, unlike the parser class, is
            // not passed through resolveUrl; null falls back to SimpleXMLService.
            String serviceClass = session.getDisplayName();
            if (serviceClass == null) {
                service = new SimpleXMLService();
            } else {
                service = (Connector) Class.forName(serviceClass).getConstructor().newInstance();
            }

            // The two getters differ only in setUrl: getService passes baseUrl and
            // getPhoneService passes webUrl. offline is false as constructed.
            service.bindContext(context);
            service.setUrl(baseUrl);
            service.setActive(offline);
            // bindSession reports through errorInfo; on error the new connector is dropped and
            // null is returned.
            service.bindSession(session, errorInfo);
            if (errorInfo.isError()) {
                return null;
            }
        } catch (Exception ex) {
            // An exception thrown after the connector was created leaves service set, so it is
            // returned together with the failure; callers need to test errorInfo, not only null.
            errorInfo.setFailure();
            errorInfo.setException(ex);
        }

        return service;
    }

    /**
     * Creates a connector service by name.
     *
     * @param serviceName Name of the service.
     * @param errorInfo    Result.
     * @return Connector instance.
     */
    public Connector getPhoneService(
            final String serviceName,
            final ErrorInfo errorInfo
    )
    {
        Connector service = null;

        try {
            errorInfo.reset();

            // Make sure that the service is set in cache...
            if (!serviceConfigs.containsKey(serviceName)) {
                // Retrieve the service configuration node.
                TreeNode node = serviceConfig.createChild(serviceName);

                Navigator navigator;

                // Parser choice, XML loading and caching match getService, and both getters fill
                // the same serviceConfigs, so a session built by one is reused by the other.
                if (node == null) {
                    navigator = new ServiceConfigReader();
                } else {
                    String className = node.getAttribute("configParserClass");
                    if (className == null) {
                        errorInfo.setFailure();
                        errorInfo.message = serviceName + ": configuration parser not defined";
                        return null;
                    }

                    className = context.resolveUrl(className);
                    navigator = (Navigator) Class.forName(className).getConstructor().newInstance();
                }

                navigator.attach(context);
                navigator.navigate(serviceName);

                String xml = loadConfigXml(serviceName, errorInfo);
                if (errorInfo.isError()) {
                    return null;
                }

                AppSession result = navigator.createSession(xml, errorInfo);
                if (errorInfo.isError()) {
                    return null;
                }

                serviceConfigs.put(serviceName, result);
            }

            AppSession session = serviceConfigs.get(serviceName);
            if (session == null) {
                errorInfo.setFailure();
                errorInfo.message = serviceName + ": service configuration not found";
                return null;
            }

            String serviceClass = session.getDisplayName();
            if (serviceClass == null) {
                service = new SimpleXMLService();
            } else {
                service = (Connector) Class.forName(serviceClass).getConstructor().newInstance();
            }

            service.bindContext(context);
            // Same flow as getService except that webUrl is passed here.
            service.setUrl(webUrl);
            service.setActive(offline);
            service.bindSession(session, errorInfo);
            if (errorInfo.isError()) {
                return null;
            }
        } catch (Exception ex) {
            errorInfo.setFailure();
            errorInfo.setException(ex);
        }

        // As in getService, a connector can come back together with a failure if the exception
        // came after its creation.
        return service;
    }

    /**
     * Loads the configuration XML and resolves its include directives.
     *
     * @param serviceName Name of the service.
     * @param errorInfo     Error information.
     * @return Configuration XML, or null if it could not be opened.
     */
    public final String loadConfigXml(
            final String serviceName,
            final ErrorInfo errorInfo)
    {
        String xml = null;
        InputStream stream = null;

        try {
            // The top-level path is services/ plus the service name plus .xml, so the service
            // Orders reads services/Orders.xml through context.getAssets2().
            String resourceName = "services/" + serviceName + ".xml";
            stream = context.getAssets2().open(resourceName);
            xml = BundleUtils.readStream(stream);
        } catch (Exception ex) {
            errorInfo.setFailure();
            errorInfo.setException(ex);
            logger.logErrorMessage("ServiceManager", "getServiceConfiguration",
                    serviceName + ": " + ex.getMessage());
        }

        // A null stream means open failed and the error is already recorded. If open succeeded but
        // reading failed, the stream is non-null, so it is closed below before the null xml check
        // returns.
        if (stream == null) {
            return null;
        }

        try {
            stream.close();
        } catch (Exception ex) {
            // Nothing to worry here...
        }

        if (xml == null) {
            return null;
        }

        // The matcher scans the text as first read: later replacements into xml do not change what
        // it finds, so included text is not searched for further directives.
        Matcher matcher = includePattern.matcher(xml);
        String token = null;

        // If the same directive appears twice, the first replace already covers both, and the
        // second match reads the file again with no further effect.
        while (matcher.find()) {
            // Example: the directive #include: common/auth.xml # becomes common/auth.xml once the
            // prefix, # signs, tabs, newlines and all other whitespace are stripped, including any
            // whitespace inside the path.
            String loadName = matcher.group();
            String directive = loadName;
            loadName = loadName.replace("#include:", "");
            loadName = loadName.replace("#", "");
            loadName = loadName.replaceAll("\\t", "");
            loadName = loadName.replaceAll("\\n", "");
            loadName = loadName.replaceAll("\\s+", "");

            stream = null;
            token = null;
            try {
                // Included paths are opened as given, with no services/ prefix added.
                stream = context.getAssets2().open(loadName);
                token = BundleUtils.readStream(stream);
            } catch (Exception ex) {
                errorInfo.setFailure();
                errorInfo.setException(ex);
                logger.logErrorMessage("ServiceManager", "getServiceConfiguration()",
                        serviceName + ": " + ex.getMessage());
            }

            // Any include that cannot be opened or read makes the whole result null, with
            // errorInfo already set to failure.
            if (stream == null) {
                return null;
            }

            try {
                stream.close();
            } catch (Exception ex) {
                // Nothing to worry here...
            }

            if (token == null) {
                return null;
            }

            // Every occurrence of the whole directive text in xml is replaced by the included file's
            // text.
            xml = xml.replace(directive, token);
        }

        return xml;
    }

    /**
     * Main entry point for loading the manager.
     *
     * @param context    Application context.
     * @param configUrl  Service manager configuration.
     * @param errorInfo    Result of the operation.
     */
    @Override
    public void load(
            final AppContext context,
            final String configUrl,
            final ErrorInfo errorInfo
    )
    {
        // context and logger are set before any check, so they are in place even when the
        // configuration is absent or invalid.
        this.context = context;

        errorInfo.reset();
        this.logger = context.getLogger().getLogger();

        // A null configUrl is not treated as an error; serviceConfig stays null and the getters
        // will then fail.
        if (configUrl == null) {
            return;
        }

        // configUrl goes straight to XmlParser.parse, and parse errors arrive through errorInfo.
        XmlDocument document = new XmlParser().parse(configUrl, errorInfo);

        if (errorInfo.isError()) {
            return;
        }

        serviceConfig = document.root;
        // A document without a root returns with no error set.
        if (serviceConfig == null) {
            return;
        }

        String rootName = serviceConfig.getAttribute("name");
        if (BundleUtils.isBlank(rootName)) {
            errorInfo.setFailure();
            errorInfo.message = "ServiceManager configuration name attribute is not set";
            return;
        }

        // A wrong name marks failure, but serviceConfig keeps the parsed root, so the getters can
        // still run against it.
        if (!rootName.equals("ServiceManager")) {
            errorInfo.setFailure();
            errorInfo.message = "ServiceManager configuration name attribute does not equal ServiceManager";
        }
    }

    public ServiceManager() {
        this.context = null;
        this.serviceConfig = null;
        this.offline = false;
        // Compiled once here and reused by every loadConfigXml call.
        this.includePattern = Pattern.compile("#include:[^#]+#");
        this.logger = null;
        this.serviceConfigs = new HashMap<>();
    }
}
