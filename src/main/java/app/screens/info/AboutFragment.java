package app.screens.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.screens.home.BackHandler;
import app.ui.R;
import app.ui.UpdateHelper;

import java.util.Calendar;

public class AboutFragment extends Fragment implements BackHandler {
    private int retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        View closeButton = view.findViewById(R.id.close_button);
        TextView versionText = view.findViewById(R.id.version_text);
        TextView modelText = view.findViewById(R.id.model_text);
        TextView osVersionText = view.findViewById(R.id.os_version_text);
        TextView copyrightText = view.findViewById(R.id.copyright_text);
        // Fallback values: if the package lookup fails, both version and build read as 1.
        String versionName = "1";
        String buildNumber = versionName;
        try {
            // Flags 0 asks only for basic package info, which already holds versionName and
            // versionCode.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            buildNumber = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, versionName 2.3 and versionCode 41 give "Versão: 2.3 build 41".
        versionText.setText("Versão: " + versionName + " build " + buildNumber);
        modelText.setText("Modelo: " + UpdateHelper.getDeviceName());
        osVersionText.setText("Versão do S.O.: " + Build.VERSION.RELEASE);
        // The line shows the current year followed by the owner string resource.
        copyrightText.setText("(C) " + Calendar.getInstance().get(Calendar.YEAR) + " " + getResources().getString(R.string.copyright_owner));
        closeButton.setOnClickListener(v -> closeScreen(v));
        return view;
    }

    private void closeScreen(View view) {
        // No enter animation, and fragment_exit plays for the leaving fragment.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.fragment_exit).remove(this).commit();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onReset() {
    }
}
