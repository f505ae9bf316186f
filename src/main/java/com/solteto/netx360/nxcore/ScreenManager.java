/*
 * Resolves screen names to Profile instances by reflection and keeps one instance per name in a
 * tablet cache and a phone cache. findScreen sends each request to getScreen (the default, since
 * useSimpleLookup starts true) or to loadScreen. Both check the cache chosen by
 * context.isRunning(), then walk an ordered list of package prefixes, turning each into a class
 * name through context.resolveUrl and taking the first class with a public no-argument
 * constructor. load must set context before any lookup; with a null context the first call throws
 * inside the try and is reported as a failure. Results and errors go to the caller's ErrorInfo,
 * and null is returned on failure.
 */
package com.solteto.netx360.nxcore;

import app.util.BundleUtils;

import android.util.Log;

import app.ui.contract.AppContext;
import app.ui.contract.Loader;
import app.ui.contract.Profile;
import app.fieldmap.impl.ErrorInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the screen manager.
 */
public class ScreenManager implements Loader {
    /**
     * Set only by load; both lookups need it for the device and debug checks and to resolve class
     * names.
     */
    public AppContext context = null;
    /**
     * Cache keyed by screen name and shared by getScreen and loadScreen, so whichever method
     * builds a name first fixes the instance that both return afterwards.
     */
    public Map<String, Profile> tabletScreens = null;
    public Map<String, Profile> phoneScreens = null;
    public List<String> phonePortraitPackages = null;
    public List<String> phoneLandscapePackages = null;
    public List<String> tabletPortraitPackages = null;
    public List<String> tabletLandscapePackages = null;
    /**
     * The default of true routes findScreen to getScreen; false selects the four-way package
     * choice in loadScreen.
     */
    public boolean useSimpleLookup = true;

    /**
     * Converts a name into a screen instance.
     *
     * @param name     Name of the screen.
     * @param errorInfo Error information
     * @return Screen instance, null if none found.
     */
    public Profile loadScreen(
            final String name,
            final ErrorInfo errorInfo
    )
    {
        // A blank name fails before errorInfo.reset, so the status is not cleared first.
        if (BundleUtils.isBlank(name)) {
            errorInfo.setFailure();
            errorInfo.message = "screen name is not set";
            return null;
        }

        errorInfo.reset();

        try {
            // The value of context.isRunning() alone decides which cache is read and written and,
            // together with the debug flag, which package list is searched.
            boolean isTablet = context.isRunning();
            boolean isPhone = !isTablet;
            String className;
            Constructor constructor;
            Profile screen;

            // A cached hit returns at once; failed lookups are never cached, so they are retried
            // in full on the next call.
            if (isTablet) {
                if (tabletScreens.containsKey(name)) {
                    return tabletScreens.get(name);
                }
            } else {
                if (phoneScreens.containsKey(name)) {
                    return phoneScreens.get(name);
                }
            }

            boolean isDebug = context.isDebug();
            boolean isProd = !isDebug;
            // Package list by case: tablet and debug searches phonePortraitPackages, phone and
            // debug phoneLandscapePackages, tablet and not debug tabletPortraitPackages, and phone
            // and not debug tabletLandscapePackages.
            if (isTablet && isDebug) {
                constructor = null;

                for (String packageName : phonePortraitPackages) {
                    try {
                        // For the name Home and the first prefix this builds
                        // NXSCREENS_PHONE_PORTRAIT.Home, which goes through context.resolveUrl
                        // before Class.forName loads it.
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        // getConstructor throws when no public no-argument constructor exists, so
                        // a miss lands in the catch, is logged, and the loop moves on to the next
                        // prefix; the null check only ends the search on success.
                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            } else if (isPhone && isDebug) {
                constructor = null;

                for (String packageName : phoneLandscapePackages) {
                    try {
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            } else if (isTablet && isProd) {
                constructor = null;

                for (String packageName : tabletPortraitPackages) {
                    try {
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            } else {
                constructor = null;

                for (String packageName : tabletLandscapePackages) {
                    try {
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            }

            // Still null means no prefix yielded a class with a usable constructor, which also
            // covers an empty package list.
            if (constructor == null) {
                errorInfo.setFailure();
                errorInfo.message = name + ": no screen class found for the given name";
                return null;
            }

            // newInstance can throw, and the cast fails if the class is not a Profile; the outer
            // catch turns either into a failure carrying the exception.
            screen = (Profile) constructor.newInstance();
            // Stored in the same cache that was checked at the top, keyed by the bare name and not
            // by the resolved class name.
            if (isTablet) {
                tabletScreens.put(name, screen);
            } else {
                phoneScreens.put(name, screen);
            }

            return screen;
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);

            errorInfo.setFailure();
            errorInfo.setException(ex);
            return null;
        }
    }

    /**
     * Simple mechanism to return a screen instance given a screen name.
     *
     * @param name     Screen name.
     * @param errorInfo Error result.
     * @return Screen instance.
     */
    public Profile getScreen(
            final String name,
            final ErrorInfo errorInfo
    )
    {
        if (BundleUtils.isBlank(name)) {
            errorInfo.setFailure();
            errorInfo.message = "screen name is not set";
            return null;
        }

        errorInfo.reset();

        try {
            // The cache choice matches loadScreen, but below only the debug flag picks the package
            // list.
            boolean isTablet = context.isRunning();
            String className;
            Constructor constructor;
            Profile screen;

            if (isTablet) {
                if (tabletScreens.containsKey(name)) {
                    return tabletScreens.get(name);
                }
            } else {
                if (phoneScreens.containsKey(name)) {
                    return phoneScreens.get(name);
                }
            }

            boolean isDebug = context.isDebug();
            // Debug searches phonePortraitPackages and otherwise tabletLandscapePackages, whatever
            // the device, yet the result still goes into the device's own cache. Example: in
            // debug, the name Home tries NXSCREENS_PHONE_PORTRAIT.Home and then NXSCREENS.Home.
            if (isDebug) {
                constructor = null;

                for (String packageName : phonePortraitPackages) {
                    try {
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            } else {
                constructor = null;

                for (String packageName : tabletLandscapePackages) {
                    try {
                        className = packageName + "." + name;
                        className = context.resolveUrl(className);

                        constructor = Class.forName(className).getConstructor();
                        if (constructor != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception caught", ex);
                    }
                }
            }

            if (constructor == null) {
                errorInfo.setFailure();
                errorInfo.message = name + ": no screen class found for the given name";
                return null;
            }

            screen = (Profile) constructor.newInstance();
            if (isTablet) {
                tabletScreens.put(name, screen);
            } else {
                phoneScreens.put(name, screen);
            }

            return screen;
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);

            errorInfo.setFailure();
            errorInfo.setException(ex);
            return null;
        }
    }

    /**
     * Main entry point for loading the manager.
     *
     * @param context Application context.
     * @param name    Configuration name, not used here.
     * @param errorInfo Result of the operation.
     */
    @Override
    public void load(
            final AppContext context,
            final String name,
            final ErrorInfo errorInfo
    )
    {
        // Only binds the context; the caches and package lists come from the constructor, and name
        // is ignored.
        this.context = context;

        errorInfo.reset();
    }

    /**
     * Finds a screen profile given a name.
     *
     * @param name     Screen name.
     * @param errorInfo Result of the operation.
     * @return Screen profile.
     */
    public Profile findScreen(
            final String name,
            final ErrorInfo errorInfo
    )
    {
        if (this.useSimpleLookup) {
            return getScreen(name, errorInfo);
        }

        return loadScreen(name, errorInfo);
    }

    /**
     * Each list runs from the most specific prefix down to the shared NXSCREENS, so a screen
     * defined only under NXSCREENS is found from every list. For tablet landscape, Home is tried
     * as NXSCREENS_TABLET_LANDSCAPE.Home, then NXSCREENS_TABLET_PORTRAIT.Home, then
     * NXSCREENS.Home.
     */
    public ScreenManager() {
        tabletScreens = new HashMap<>();
        phoneScreens = new HashMap<>();

        phonePortraitPackages = new ArrayList<>();
        phonePortraitPackages.add("NXSCREENS_PHONE_PORTRAIT");
        phonePortraitPackages.add("NXSCREENS");


        phoneLandscapePackages = new ArrayList<>();
        phoneLandscapePackages.add("NXSCREENS_PHONE_LANDSCAPE");
        phoneLandscapePackages.add("NXSCREENS_PHONE_PORTRAIT");
        phoneLandscapePackages.add("NXSCREENS");

        tabletPortraitPackages = new ArrayList<>();
        tabletPortraitPackages.add("NXSCREENS_TABLET_PORTRAIT");
        tabletPortraitPackages.add("NXSCREENS");

        tabletLandscapePackages = new ArrayList<>();
        tabletLandscapePackages.add("NXSCREENS_TABLET_LANDSCAPE");
        tabletLandscapePackages.add("NXSCREENS_TABLET_PORTRAIT");
        tabletLandscapePackages.add("NXSCREENS");
    }
}
