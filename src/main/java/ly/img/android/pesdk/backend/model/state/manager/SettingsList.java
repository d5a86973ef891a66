package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import events.StateProvider;
import ly.img.android.AppContext;
import ly.img.android.EditorMode;
import ly.img.android.StringIds;
import ly.img.android.ToolType;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.utils.Log2;
import ly.img.android.pesdk.utils.StringSetTracker;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * <p>
 * SettingsList contains all {@link Settings} and special an {@link AssetConfig} instance.
 * The class is parcelable.
 * </p>
 * <p>
 * You can use {@link #getSettingsModel(Class)} to get a state contains in the list.
 * </p>
 */
public class SettingsList implements Parcelable, StateProvider, Closeable {

    /**
     * Flag to controls if the stack trace of every creation ot this SettingsList instance stored.
     */
    public static boolean debugCreatorTrace = false;

    /**
     * Names of the junk files tracked for this SettingsList, they are released in {@link #release()}.
     */
    protected final HashSet<String> junkFiles = new HashSet<>();
    public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
        @Override
        public SettingsList createFromParcel(Parcel in) {
            return new SettingsList(in);
        }

        @Override
        public SettingsList[] newArray(int size) {
            return new SettingsList[size];
        }
    };
    /**
     * Internal class reference to the generated events class.
     */
    public static final Class<? extends ImglyEventDispatcher> eventsClass = findEventsClass();
    /**
     * One fair lock shared by every SettingsList. It serializes parceling, unparceling and
     * junk-file release, because writeToParcel installs its tracking set through a static
     * StringSetTracker call. Fair means the longest-waiting thread acquires it next.
     */
    protected static final Lock globalLock = new ReentrantLock(true);
    protected Map<Class<? extends Settings2<?>>, Settings2<?>> settingsMap;
    private final EditorMode product;
    private boolean trackingEnabled = false;
    /**
     * Starts at 1 for the creator. release() acts only when its decrement brings the count to
     * zero.
     */
    private final AtomicInteger referenceCount = new AtomicInteger(1);
    private boolean released = false;
    private File dumpFile = null;
    public String creatorStackTrace = "Set SettingsList.debugCreatorTrace = true, to get a creator StackTrace.";

    {
        // Instance initializers run before every constructor body, so all creation paths capture
        // the trace when the flag is set.
        if (debugCreatorTrace) {
            creatorStackTrace = Log2.getStackTraceString();
        }
    }

    /**
     * Only used to find the generated events class by the configured package name or the application package name.
     *
     * @return The event listener.
     */
    private static Class<? extends ImglyEventDispatcher> findEventsClass() {
        // The configured events package is tried first, then the application package. For a
        // package "com.example.app" the candidate is "com.example.app.IMGLYEvents", and the first
        // class found wins.
        String[] names = new String[]{
                AppContext.getResources().getString(StringIds.eventsPackage),
                AppContext.getContext().getPackageName()
        };

        String eventClassNameEnd = ".IMGLYEvents";
        for (String name : names) {
            String className = name + eventClassNameEnd;

            try {
                return (Class<? extends ImglyEventDispatcher>) Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reached only when no candidate loads. Since eventsClass is a static field, this
        // exception fails class initialization of SettingsList.
        throw new RuntimeException("Could not find class \"" + names[0] + ".IMGLYEvents\" \n" +
                "Please add \"proguardFiles getDefaultProguardFile('proguard-android.txt'), 'proguard-rules.pro'\"" +
                " to your build config and try again.\n" +
                "If this is not working add \"-keep " + names[0] + ".IMGLYEvents\" to your proguard rules");
    }

    /**
     * Constructor for a PESDK SettingsList.
     *
     * @deprecated use instead {@link #SettingsList(EditorMode)}
     */
    @Deprecated
    public SettingsList() {
        this(EditorMode.PESDK);
    }

    /**
     * Restores a SettingsList from a {@link Parcel}.
     * <p>
     * Only for system use.
     */
    protected SettingsList(Parcel in) {
        // Reads must mirror writeToParcel exactly: product, dump file, tracking flag, junk-file
        // count, then that many names.
        product = (EditorMode) in.readSerializable();

        Parcel parcel = Parcel.obtain();
        FileInputStream fi = null;
        globalLock.lock();
        try {
            dumpFile = (File) in.readSerializable();
            trackingEnabled = in.readInt() == 1;

            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                junkFiles.add(in.readString());
            }

            // Only a dump file whose canonical parent is the temp directory is read. Otherwise
            // dumpFile is cleared, so release() will not delete a foreign file, and the
            // IOException path leaves an empty map.
            if (!isTempDumpFile(dumpFile)) {
                dumpFile = null;
                throw new IOException("Settings dump file is not located in the temporary directory");
            }

            fi = new FileInputStream(dumpFile);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[16384];

            // Copies the whole file in 16384-byte chunks until read returns -1 at end of file.
            while ((nRead = fi.read(data, 0, data.length)) != -1) {
                byteArrayOutputStream.write(data, 0, nRead);
            }

            byteArrayOutputStream.flush();
            byte[] json = byteArrayOutputStream.toByteArray();

            // The file holds a marshalled Parcel: a count, then pairs of a Serializable class and
            // a Parcelable state.
            parcel.unmarshall(json, 0, json.length);
            parcel.setDataPosition(0);

            int settingsCount = parcel.readInt();
            Map<Class<? extends Settings2<?>>, Settings2<?>> inMap = new HashMap<>(settingsCount);
            for (int i = 0; i < settingsCount; i++) {
                Settings2<?> state;
                Class<? extends Settings2<?>> stateClass = (Class<? extends Settings2<?>>) parcel.readSerializable();
                // Entries with a null class are skipped and add nothing to the map.
                if (stateClass != null) {
                    state = (Settings<?>) parcel.readParcelable(stateClass.getClassLoader());
                    inMap.put(stateClass, state);
                }
            }

            settingsMap = new HashMap<>(inMap);

            // attach settings
            for (Settings2<?> st : inMap.values()) {
                // Every state is attached before any afterAttach runs, so afterAttach can resolve
                // any other restored state.
                st.attachToHandler(this);
            }

            for (Settings2<?> st : inMap.values()) {
                if (st instanceof Settings) {
                    ((Settings) st).afterAttach();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // After any IOException the list starts empty, and states are created lazily again by
            // obtainState.
            settingsMap = new HashMap<>();
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException ignored) {
                }
            }
            parcel.recycle();
            globalLock.unlock();
        }
    }

    /**
     * Checks that the file lies directly in the temporary directory used by {@link #writeToParcel(Parcel, int)}.
     *
     * @param file the dump file to check
     * @return true if the file is located in the temporary directory
     */
    private static boolean isTempDumpFile(File file) throws IOException {
        if (file == null) {
            return false;
        }
        // Canonical paths resolve ".." and symbolic links, so a path like tmp/../x fails. The
        // parent must equal the temp directory exactly, which also rejects files in its
        // subdirectories.
        File baseDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(baseDir);
    }

    /**
     * Create a SettingsList for the provided {@link EditorMode}
     *
     * @param product the product configuration
     */
    protected SettingsList(EditorMode product) {
        this.product = product;
        settingsMap = new ConcurrentHashMap<>();

        // Create an instance of the events class
        try {
            // Creates the events instance with a null handler and attaches it to this list.
            // Reflection failures are only printed, and construction continues.
            eventsClass.getConstructor(StateHandler.class).newInstance((StateHandler) null).attach(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a SettingsList with a existing settings map.
     *
     * @param product     the product type of the new state map
     * @param settingsMap the settings map to reuse
     */
    protected SettingsList(EditorMode product,
                           Map<Class<? extends Settings2<?>>, Settings2<?>> settingsMap) {
        this.product = product;
        // The given map is used as is, without a copy, and no events instance is attached.
        this.settingsMap = settingsMap;
    }

    /**
     * The the current active product
     *
     * @return the product flavor
     */
    @Override
    public EditorMode getProduct() {
        return product;
    }

    /**
     * Check if you can use a specific tool on this product flavor.
     *
     * @param toolType the type of the tools
     * @return true if you can use this tool, false otherwise
     */
    @Override
    public boolean hasFeature(ToolType toolType) {
        return product.supports(toolType);
    }

    /**
     * This function tries to resolves settings from the cache.
     * The fist resolve of the state will also attach the settings to this list,
     * all later resolves will resolve the same state without a new initializing
     *
     * @param stateClass the state class to resolve
     */
    @Override
    public <StateClass extends Settings<?>> StateClass getSettingsModel(Class<StateClass> stateClass) {
        return obtainState(stateClass);
    }

    /**
     * Return the {@link AssetConfig} contains in this SettingsList
     *
     * @return the {@link AssetConfig} of this SettingsList
     */
    public AssetConfig getAssetConfig() {
        return getSettingsModel(AssetConfig.class);
    }

    /**
     * return true try we track this SettingsList on write to and read from a {@link Parcel}.
     *
     * @return true if we track this SettingsList
     */
    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set this to true if you want to track this SettingsList on write to and read from a {@link Parcel}.
     *
     * @param enabled the state flag for the tracking
     */
    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback for a list that was never released. The logged trace is a real stack trace only
        // if debugCreatorTrace was true at creation. release() still acts only if this call brings
        // the count to zero.
        if (!released) {
            Log.e("IMGLY", "Unreleased SettingsList detected. You need to call SettingsList.release() to release the junk files.\n" + creatorStackTrace);
            release();
        }

        super.finalize();
    }

    /**
     * Releases this SettingsList, same as {@link #release()}.
     */
    @Override
    public void close() {
        release();
    }

    /**
     * Decrements the reference count and, once it reaches zero, releases the tracked junk files
     * and deletes the dump file of this SettingsList.
     */
    public void release() {
        // After release, further calls return before touching the count. With a count of 1, the
        // first call releases.
        if (released || referenceCount.decrementAndGet() > 0) {
            return;
        }
        released = true;

        globalLock.lock();
        try {
            // Runs under the global lock so it cannot interleave with tracking during
            // writeToParcel.
            StringSetTracker.releaseFiles(junkFiles);
            junkFiles.clear();
        } finally {
            globalLock.unlock();
        }


        try {
            if (dumpFile != null) {
                // dumpFile is set only when this list was restored from a parcel. Delete failures
                // are printed and otherwise ignored.
                dumpFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized <StateClass extends Settings2<?>> StateClass getStateModel(KClass<StateClass> eventClass) {
        return obtainState(JvmClassMappingKt.getJavaClass(eventClass));
    }

    /**
     * This function resolve the state in the list and create a new {@link Settings} if needed
     *
     * @param stateClass the class to resolve
     * @param <StateClass> the type to resolve, it will always return the given type
     * @return an instance of the requested {@link Settings} or a new created instance of the default constructor
     */
    public synchronized <StateClass extends Settings2<?>> StateClass obtainState(Class<StateClass> stateClass) {
        // The instance is built from resolvedClass but stored under typeKey, both derived from the
        // product and the requested class. Requests that map to the same key share one instance.
        Class<StateClass> resolvedClass = (Class<StateClass>) StateHandler.resolveStateClass(product, stateClass);
        Class<? extends Settings2<?>> typeKey = (Class<? extends Settings2<?>>) StateHandler.getTypeKey(stateClass);
        Settings2 settings = settingsMap.get(typeKey);

        if (settings == null) {
            try {
                Constructor<? extends StateClass> defaultConstructor;
                try {
                    defaultConstructor = resolvedClass.getConstructor();
                } catch (Exception e) {
                    // Rethrown by the outer catch, wrapped once more as the cause of "Error while
                    // instance settings class".
                    throw new RuntimeException("StateClass: \"" + resolvedClass + "\" has no default constructor");
                }
                settings = defaultConstructor.newInstance();

                // Stored before attaching, so a state that resolves itself during attachToHandler
                // or afterAttach gets this instance and not a second one. The monitor is
                // reentrant, so this works for the same thread.
                settingsMap.put(typeKey, settings);

                settings.attachToHandler(this);
                if (settings instanceof Settings) {
                    ((Settings) settings).afterAttach();
                }
            } catch (Exception e) {
                throw new RuntimeException("Error while instance settings class", e);
            }

        }

        return (StateClass) settings;
    }

    /**
     * flatten this SettingsList to a {@link Parcel}.
     * The method create a temporary file to package the {@link Settings}.
     *
     * @param dest  the parcelable to write to
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        globalLock.lock();

        Parcel parcel = Parcel.obtain();

        HashSet<String> junkFiles = new HashSet();
        if (trackingEnabled) {
            // While tracking is on, files StringSetTracker records while the states are written
            // land in this local set, which is then written to dest.
            StringSetTracker.setTrackingSet(junkFiles);
        }

        try {
            dest.writeSerializable(product);

            int count = 0;
            for (Map.Entry<Class<? extends Settings2<?>>, Settings2<?>> e : settingsMap.entrySet()) {
                if (e.getValue() instanceof Settings && e.getKey() != null) {
                    count++;
                }
            }
            parcel.writeInt(count);

            for (Map.Entry<Class<? extends Settings2<?>>, Settings2<?>> e : settingsMap.entrySet()) {
                if (e.getValue() instanceof Settings && e.getKey() != null) {
                    parcel.writeSerializable(e.getKey());
                    parcel.writeParcelable((Settings) e.getValue(), flags);
                }
            }

            // The settings travel in a temporary file, and dest carries only the File reference,
            // which keeps dest small.
            byte[] array = parcel.marshall();


            File data = null;
            try {
                data = File.createTempFile("settingsFile", "dump");
                // Fallback removal at VM exit. Normally release() on the restored list deletes the
                // file.
                data.deleteOnExit();

                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(data))) {
                    os.write(array);
                }
            } catch (IOException e) {
                // On failure, dest carries no dump file, and the restored list starts empty.
                e.printStackTrace();
                data = null;
            }

            // The order here is exactly what the Parcel constructor reads after the product.
            dest.writeSerializable(data);
            dest.writeInt(trackingEnabled ? 1 : 0);

            dest.writeInt(junkFiles.size());
            for (String file : junkFiles) {
                dest.writeString(file);
            }
        } finally {
            // Cleared even on failure, so writes after this call are not recorded into this set.
            StringSetTracker.setTrackingSet(null);
            globalLock.unlock();
            parcel.recycle();
        }
    }
}
