/*
 * Shows device memory and the installed-app count as animated progress bars, and on a button press
 * asks the system to kill background processes of non-system apps before reading memory again.
 * Memory figures go into shared fields, as text strings and as whole-megabyte ints, set by
 * getMemoryInfo or getOptimizedMemoryInfo; the animations then count up to those ints. Each
 * animation pairs a Handler made on the main thread with a background thread that queues one
 * increment message per pass and then sleeps, so the bar grows one unit per tick until it reaches
 * its target. Memory must be read before a bar's maximum and target are set, because both come
 * from these fields.
 */
package com.talbetor.gfxforfreefire.Fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talbetor.gfxforfreefire.R;

import java.util.List;
import java.util.Random;

public class BoostFragment extends Fragment {
    ProgressBar progressBar,progressBar2;
    TextView ram,totalram,pro;
    /**
     * Memory is held twice: as display text such as "3072 MB" and as whole megabytes. The ints are
     * the maximum and the target of the RAM bar and are rewritten on each optimize press.
     */
    String avaimem,totalmem;
    int total,available,totalprocess;
    Button optimize;
    /**
     * Installed applications, loaded again on each optimize press; flag 0 asks for no extra
     * metadata.
     */
    List<ApplicationInfo> packages;
    private AdView mAdView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_boost, container, false);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        progressBar2=(ProgressBar)view.findViewById(R.id.progressBar2);
        ram=(TextView)view.findViewById(R.id.freeram);
        pro=(TextView)view.findViewById(R.id.prorunning);
        totalram=(TextView)view.findViewById(R.id.totalram);
        optimize=(Button)view.findViewById(R.id.optimize);
        // The ads library is initialized before the banner is asked to load.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mAdView= (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This call has to come first, because it fills total, available, avaimem and totalmem,
        // which the text below and the RAM animation read.
        getMemoryInfo();
        totalram.setText("Total RAM :"+totalmem);
        packages = getActivity().getPackageManager().getInstalledApplications(0);
        // Captured as final so the counting thread can read it; it counts every installed
        // application, system apps included.
        final int appCount=packages.size();
        totalprocess =packages.size();
        pro.setText(String.valueOf(packages.size()));


        // Created on the UI thread during onViewCreated, so handleMessage runs there and each
        // message moves the bar forward by exactly one unit.
        final Handler handle = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            progressBar.incrementProgressBy(1);
            }
        };
        // The bar's scale is total RAM in MB, while the count stops at available MB, so the filled
        // share shows free memory. For example, 3072 total and 1500 free leaves the bar about 49%
        // full.
        progressBar.setMax(total);
        Runnable aRunnable = new Runnable() {
            public void run() {
                final Thread worker = Thread.currentThread();
                // One increment is queued per pass and the thread sleeps 4 ms, so counting to 1500
                // MB takes about 6 seconds of ticks. The loop exits once the bar reports at least
                // the available figure.
                while (progressBar.getProgress() < available) {
                    handle.sendMessage(handle.obtainMessage());
                    handle.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressBar.getProgress());
                            // Shows the running count until the target is reached, then replaces
                            // it with the exact text strings from the memory read.
                            ram.setText("Free RAM :"+progressBar.getProgress()+" MB");
                            if (progressBar.getProgress() == available){
                                ram.setText("Free RAM :" +avaimem);
                                totalram.setText("Total RAM :" +totalmem);
                                // Interrupting the counting thread cuts short its current sleep;
                                // the interrupt is caught below, and the loop condition still
                                // decides when the thread ends.
                                worker.interrupt();}
                        }
                    });
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        new Thread(aRunnable).start();


        final Handler handle2 = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBar2.incrementProgressBy(1);
            }
        };
        // The extra 50 keeps the process bar short of full. For example, 200 apps give a maximum
        // of 250, and the count stops at 200, which is 80% of the bar.
        progressBar2.setMax(appCount+50);
        Runnable aRunnable2 = new Runnable() {
            public void run() {
                final Thread worker = Thread.currentThread();
                // At 40 ms per tick, 200 apps take about 8 seconds to count.
                while (progressBar2.getProgress() < appCount) {
                    handle2.sendMessage(handle2.obtainMessage());
                    handle2.post(new Runnable() {
                        public void run() {
                            progressBar2.setProgress(progressBar2.getProgress());
                            pro.setText("Process running : " + progressBar2.getProgress());
                            if (progressBar2.getProgress() == appCount) {
                                worker.interrupt();
                            }
                        }
                    });
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(aRunnable2).start();













        // Kills background processes, reads memory again, then replays both animations from zero
        // with the new figures.
        optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setProgress(0);
                PackageManager pm = getActivity().getPackageManager();
                packages = pm.getInstalledApplications(0);

                ActivityManager mActivityManager = (ActivityManager) getActivity().getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                String myPackage = getActivity().getApplicationContext().getPackageName();

                // Each non-system app other than this one gets a killBackgroundProcesses request
                // by package name.
                for (ApplicationInfo packageInfo : packages) {
                    // System apps, whose flags have FLAG_SYSTEM set, are skipped.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                        continue;
                    // Skipping this app's own package keeps its process out of the kill requests.
                    if (packageInfo.packageName.equals(myPackage))
                        continue;
                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                }
                // Read after the kills so the RAM animation targets the free memory left
                // afterwards.
                getOptimizedMemoryInfo();
                packages = pm.getInstalledApplications(0);


                // Create a handler that advances the progress bar
                final Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        progressBar.incrementProgressBy(1);
                    }
                };
                // The maximum and the target come from the fresh reading and are set before the
                // thread starts, since the loop compares against available.
                progressBar.setMax(total);

                // Create a runnable to update the progress bar
                Runnable aRunnable = new Runnable() {
                    public void run() {
                        final Thread worker = Thread.currentThread();
                        while (progressBar.getProgress() < available) {
                            handler.sendMessage(handler.obtainMessage());
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progressBar.getProgress());
                                    ram.setText("Free RAM :"+progressBar.getProgress()+" MB");
                                    if (progressBar.getProgress() == available){
                                        ram.setText("Free RAM :" +avaimem);
                                        totalram.setText("Total RAM :" +totalmem);
                                        worker.interrupt();}
                                }
                            });
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                new Thread(aRunnable).start();
                progressBar2.setProgress(0);
                // Shown until the count reaches its target and the label is replaced.
                pro.setText("Loading...");
                final Handler handler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        progressBar2.incrementProgressBy(1);
                    }
                };
                Random rand = new Random();
                // nextInt(10) gives 0 to 9, so the shown process count is 1 to 10; it is random
                // and not derived from the kills or from the package list.
                int rand_int1 = rand.nextInt(10)+1;
                // With the maximum equal to the target the bar fills completely; at 100 ms a tick,
                // a count of 10 takes about one second.
                progressBar2.setMax(rand_int1);
                // Create a runnable to update the progress bar
                Runnable aRunnable2 = new Runnable() {
                    public void run() {
                        final Thread worker = Thread.currentThread();
                        // progress is capped at the max, so stop once it is reached
                        while (progressBar2.getProgress() < rand_int1) {
                            handler2.sendMessage(handler2.obtainMessage());
                            handler2.post(new Runnable() {
                                public void run() {
                                    progressBar2.setProgress(progressBar2.getProgress());
                                    if (progressBar2.getProgress() == rand_int1){
                                        pro.setText("Running Process : " + rand_int1);
                                        worker.interrupt();}
                                }
                            });
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                new Thread(aRunnable2).start();
            }
            // Same computation as getMemoryInfo, but declared inside the click listener; it
            // overwrites the shared fields that the new animation reads.
            private void getOptimizedMemoryInfo() {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                // Integer division by 1048576 (2^20) cuts the value down to whole megabytes; for
                // example, 3,221,225,472 bytes becomes 3072.
                long availableMegs = mi.availMem / 1048576L;
                avaimem=availableMegs+" MB";
                available=(int) availableMegs;
                long totalmegs = mi.totalMem / 1048576L;
                totalmem=totalmegs+" MB";
                total= (int) totalmegs;
            }
        });

    }

    /**
     * Reads the system MemoryInfo snapshot and stores available and total memory as text and as
     * int megabytes. The fragment must be attached, because getActivity() supplies the system
     * service.
     */
    private void getMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
       avaimem=availableMegs+" MB";
        available=(int) availableMegs;
        long totalmegs = mi.totalMem / 1048576L;
        totalmem=totalmegs+" MB";
        total= (int) totalmegs;
    }
}
