/*
 * Shows six graphics-option dropdowns filled from string-array resources, a banner ad, and one of
 * two buttons chosen by whether a particular game package is installed. The install check runs
 * once, when the view is created. If the package is found, the run button is made visible;
 * otherwise the install button is. Run starts the package's launcher activity, and install opens
 * its store listing, falling back to the web listing when no app handles the market scheme.
 */
package com.talbetor.gfxforfreefire.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talbetor.gfxforfreefire.R;

public class SettingFragment extends Fragment {
 /**
  * Six dropdowns, each backed by one of the adapters below.
  */
 Spinner myspinner1,myspinner2,myspinner3,myspinner4,myspinner5,myspinner6;
 ArrayAdapter<String> myadapter1,myadapter2,myadapter3,myadapter4,myadapter5,myadapter6;
    Button rungame,installapp;
    private AdView mAdView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installapp=(Button)view.findViewById(R.id.install_app);
        rungame=(Button)view.findViewById(R.id.run_game);
        myspinner1 = (Spinner)view.findViewById(R.id.spinner1);
        myspinner2 = (Spinner)view.findViewById(R.id.spinner2);
        myspinner3 = (Spinner)view.findViewById(R.id.spinner3);
        myspinner4 = (Spinner)view.findViewById(R.id.spinner4);
        myspinner5 = (Spinner)view.findViewById(R.id.spinner5);
        myspinner6 = (Spinner)view.findViewById(R.id.spinner6);
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mAdView= (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each adapter uses cspinner for the closed view and custom_spinner for the dropdown rows.
        // The resource arrays are resolution, graphic, fps, style, shadow and graphics_api, in
        // that order.
        myadapter1=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.resolution));
        myadapter1.setDropDownViewResource(R.layout.custom_spinner);
        myspinner1.setAdapter(myadapter1);

        myadapter2=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.graphic));
        myadapter2.setDropDownViewResource(R.layout.custom_spinner);
        myspinner2.setAdapter(myadapter2);

        myadapter3=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.fps));
        myadapter3.setDropDownViewResource(R.layout.custom_spinner);
        myspinner3.setAdapter(myadapter3);

        myadapter4=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.style));
        myadapter4.setDropDownViewResource(R.layout.custom_spinner);
        myspinner4.setAdapter(myadapter4);

        myadapter5=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.shadow));
        myadapter5.setDropDownViewResource(R.layout.custom_spinner);
        myspinner5.setAdapter(myadapter5);

        myadapter6=new ArrayAdapter<String>(getActivity(),R.layout.cspinner,getResources().getStringArray(R.array.graphics_api));
        myadapter6.setDropDownViewResource(R.layout.custom_spinner);
        myspinner6.setAdapter(myadapter6);

        // Only the branch taken changes visibility, so the other button keeps whatever visibility
        // the layout gives it.
        if(appInstalledOrNot("com.dts.freefireth")){
            rungame.setVisibility(View.VISIBLE);
        }else{
            installapp.setVisibility(View.VISIBLE);
        }

        rungame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then there is nothing to start.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.dts.freefireth");
                if(launchIntent!=null)
                    startActivity(launchIntent);
            }
        });


        installapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_name="com.dts.freefireth";
                try {
                    // A market URI opens in a store app when one can handle it. Without one,
                    // startActivity throws ActivityNotFoundException and the https listing is
                    // opened instead, usually in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_name)));
                }
            }
        });
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. GET_ACTIVITIES only adds activity details to the result, and that
     * result is discarded.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return  true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
