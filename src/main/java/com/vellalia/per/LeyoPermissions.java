/*
 * Builds a permission request in two steps, with() then permission(). request() either answers at
 * once from the current grant state, or adds a PermissionFragment carrying the list and callback.
 * That fragment asks the system when it attaches, splits the answer into granted and denied lists
 * for OnPermission, and then removes itself. Each LeyoPermissions holds one activity and one list;
 * calling request() before permission() leaves mPermissions null, and the loop throws
 * NullPointerException.
 */
package com.vellalia.per;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions: with(activity).permission(...).request(callback). The
 * system's answer comes back to a fragment without a view, added to the activity for that purpose.
 */
public class LeyoPermissions {
    private static final String TAG = "LeyoPermissions";
    private Activity mActivity;
    private String[] mPermissions;

    private LeyoPermissions(Activity activity) {
        mActivity = activity;
    }

    public static LeyoPermissions with(Activity activity) {
        return new LeyoPermissions(activity);
    }

    /**
     * Context.checkSelfPermission exists from API 23; any answer other than PERMISSION_GRANTED
     * counts as not held.
     */
    public static boolean isHasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public LeyoPermissions permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Reports at once when everything is granted already; otherwise asks the system first.
     */
    public void request(OnPermission callback) {
        // Counts the permissions already held; a duplicate counts once per entry, so ("CAMERA",
        // "CAMERA") held gives 2 against a length of 2.
        List<String> granted = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isHasPermission(mActivity, permission)) granted.add(permission);
        }
        // Only when every entry is held does hasPermission get the full list with isAll true, and
        // noPermission is not called. An empty list also takes this path, reporting
        // hasPermission(empty, true) without asking.
        if (granted.size() == mPermissions.length) {
            callback.hasPermission(granted, true);
            return;
        }
        // The fields are set before the fragment is added, because onAttach, which runs after the
        // commit, reads mPermissions in order to ask.
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = mPermissions;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // where a plain commit would throw; the fragment has no view and is known only by TAG.
        mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Only compared with itself in onRequestPermissionsResult, so answers to other requests of
         * this fragment are ignored.
         */
        private static final int REQUEST_CODE = 1024;
        private String[] mPermissions;
        private OnPermission mCallback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A fragment the system rebuilds after a restart comes back with null fields, so it
            // does not ask again and, having no callback, ignores any result.
            if (mPermissions != null) requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Becomes true when any one denied permission is refused for good, e.g. CAMERA refused
            // for good and RECORD_AUDIO refused once gives quick true for the whole denied list.
            boolean quick = false;
            // If the system cancels the request it can pass empty arrays; then both lists stay
            // empty, no callback runs, and the fragment still removes itself.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // No rationale after a refusal means the user chose not to be asked again.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) quick = true;
                }
            }
            // With a mix, hasPermission runs first with isAll false, then noPermission: asking for
            // A and B with only A granted gives hasPermission([A], false), then noPermission([B],
            // quick).
            if (!granted.isEmpty()) mCallback.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) mCallback.noPermission(denied, quick);
            // Because the fragment removes itself after answering, each request() adds its own
            // fragment and is answered once.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
