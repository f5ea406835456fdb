/*
 * Subclass of TestActivity that wires up its dependencies and views. In onCreate it sets
 * offlineApi, then loads the test_activity layout. Once the layout is set, it binds btn_in to on()
 * and btn_o to o() and calls afterView(). The notifier field links these steps: init_ registers
 * the activity on it, and setContentView fires it.
 */
package com.jalvofen.test;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvofen.R;
import com.jalvofen.net.api.OfflineApi_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_
    extends TestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current while init_ runs, so the registration in
        // init_ lands on it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This first setContentView fires the notifier, which leads to onViewChanged.
        setContentView(R.layout.test_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent's onCreate can already use offlineApi.
        this.offlineApi = OfflineApi_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set, here or later, reruns onViewChanged, which rebinds both clicks and
        // calls afterView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_btn_in = hasViews.internalFindViewById(R.id.btn_in);
        View view_btn_o = hasViews.internalFindViewById(R.id.btn_o);

        // A layout without one of the buttons just leaves it unbound; afterView still runs.
        if (view_btn_in!= null) {
            view_btn_in.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestActivity_.this.on();
                }

            }
            );
        }
        if (view_btn_o!= null) {
            view_btn_o.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestActivity_.this.o();
                }

            }
            );
        }
        // Called only after both listeners are in place.
        afterView();
    }

}
