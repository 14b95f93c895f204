package com.brinolix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test set-up: a fresh Firestore file seeded from the sample, sign-in state, looper settling. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the Firestore stand-in at a fresh copy of stubs/firestore-sample.json; signs out. */
    public static FirebaseFirestore freshStore() throws IOException {
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        Files.copy(Paths.get("stubs/firestore-sample.json"), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("firestore.file", file.getPath());
        signIn(null);
        return FirebaseFirestore.getInstance();
    }

    /** Signs in as uid (null: signed out), clearing any phone sign-in of an earlier test. */
    public static void signIn(String uid) {
        try {
            Field f = FirebaseAuth.class.getDeclaredField("uid");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (uid == null) {
            System.clearProperty("auth.uid");
        } else {
            System.setProperty("auth.uid", uid);
        }
    }

    /** Writes a document directly (test data). */
    public static void put(String collection, String id, Map<String, Object> fields) {
        FirebaseFirestore.getInstance().collection(collection).document(id).set(fields);
        settle();
    }

    /** Makes every document read fail, as reads do offline, until the next freshStore(). */
    public static void failReads() throws ReflectiveOperationException {
        Field f = FirebaseFirestore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, new FirebaseFirestore() {
            @Override
            public CollectionReference collection(String path) {
                FirebaseFirestore store = this;
                return new CollectionReference(store, path) {
                    @Override
                    public DocumentReference document(String id) {
                        return new DocumentReference(store, path + "/" + id) {
                            @Override
                            public Task<DocumentSnapshot> get() {
                                return failed("The client is offline.");
                            }
                        };
                    }
                };
            }
        });
    }

    /** A task that has failed with message, as a read or write does offline. */
    public static <T> Task<T> failed(String message) {
        return Tasks.forException(new IllegalStateException(message));
    }

    /** Runs action with System.exit trapped; returns the exit status (null: it did not exit). */
    public static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /** Runs the main looper until work posted from stand-in threads (uploads, Glide) has arrived. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until done holds (e.g. a Glide callback has run), for at most about 10 s. */
    public static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Clicks anchor, then the item titled title in the popup menu that it shows. */
    public static void pickMenu(View anchor, String title) {
        anchor.performClick();
        settle();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            ListView list = find(wm.getRootView(name), ListView.class);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (title.contentEquals(((MenuItem) list.getItemAtPosition(i)).getTitle())) {
                    list.performItemClick(null, i, 0);
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** The first view of the given type in the tree under root (root included), else null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives a list a size, so that it lays out its rows. */
    public static RecyclerView layout(RecyclerView rv, int width, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, height);
        return rv;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
