/*
 * A bar of four ComTab views inflated from the tabbar layout. Each tab gets its icon, its label,
 * its own on color and the shared grey off color, plus a click handler that sends its fixed index
 * to the listener. A click never changes the selection by itself. The owner must call
 * setCurrentSelectedTab with the reported index, and getCurrentSelectedTab reads that same
 * selected state back.
 */
package fr.tallano.nobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import fr.tallano.nobile.R;
import fr.tallano.nobile.listeners.TabBarItemSelectListener;

import java.util.ArrayList;

public class TabBar extends LinearLayout {

    Context mContext;
    TabBarItemSelectListener mListener;
    /**
     * Position in this list equals the tab index reported to the listener; both selection loops
     * assume exactly four entries.
     */
    ArrayList<ComTab> tabs;

    public TabBar(Context context) {
        super(context);
        prepare(context);
    }

    public TabBar(Context context, AttributeSet attr) {
        super(context, attr);
        prepare(context);
    }

    @SuppressLint("ParserError")
    private void prepare(Context context) {

        mContext = context;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.tabbar, this);

        tabs = new ArrayList<ComTab>();

        // The cast requires the layout to declare a ComTab under this ID, otherwise a
        // ClassCastException is thrown here.
        final ComTab tab0 = (ComTab) findViewById(R.id.tabbar_item_0);
        // The colors are resolved once, at construction, into ARGB values that ComTab stores.
        tab0.setImageAndTexte(R.drawable.calculatrice_icon,
                mContext.getString(R.string.tab_title_0),
                getResources().getColor(R.color.rose_tab),
                getResources().getColor(R.color.grey_tab));
        tab0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clicking the tab that is already selected sends nothing. Because clicks do not
                // select, a tab the owner never marks selected fires again on every click.
                if ((!v.isSelected()) && (mListener != null))
                    mListener.tabbarSelectedAtIndex(0);
            }
        });
        tabs.add(tab0);

        final ComTab tab1 = (ComTab) findViewById(R.id.tabbar_item_1);
        tab1.setImageAndTexte(R.drawable.gamme_icon,
                mContext.getString(R.string.tab_title_1),
                getResources().getColor(R.color.orange_tab),
                getResources().getColor(R.color.grey_tab));
        tab1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if ((!v.isSelected()) && (mListener != null))
                    mListener.tabbarSelectedAtIndex(1);
            }
        });
        tabs.add(tab1);

        final ComTab tab2 = (ComTab) findViewById(R.id.tabbar_item_2);
        tab2.setImageAndTexte(R.drawable.favoris_icon,
                mContext.getString(R.string.tab_title_2),
                getResources().getColor(R.color.rose_tab),
                getResources().getColor(R.color.grey_tab));
        tab2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if ((!v.isSelected()) && (mListener != null))
                    mListener.tabbarSelectedAtIndex(2);
            }
        });
        tabs.add(tab2);

        final ComTab tab3 = (ComTab) findViewById(R.id.tabbar_item_3);
        tab3.setImageAndTexte(R.drawable.distributeur_icon,
                mContext.getString(R.string.tab_title_3),
                getResources().getColor(R.color.green_tab),
                getResources().getColor(R.color.grey_tab));
        tab3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if ((!v.isSelected()) && (mListener != null))
                    mListener.tabbarSelectedAtIndex(3);
            }
        });
        tabs.add(tab3);
    }

    public void setCurrentSelectedTab(int index) {

        // The bound is hard-coded to 4, so any index outside 0 to 3 (for example -1) turns every
        // tab off, and adding a tab means changing both loops.
        for (int i = 0; i < 4; i++) {
            if (i == index)
                tabs.get(i).setOn(true);
            else
                tabs.get(i).setOn(false);
        }

    }

    /**
     * @return the index of currently selected tab
     */
    public int getCurrentSelectedTab() {

        // Defaults to 0, so when no tab is selected (for example before any setCurrentSelectedTab
        // call) the result matches tab 0 being selected. After setCurrentSelectedTab(2), the loop
        // stops at i = 2 and returns 2.
        int index = 0;

        for (int i = 0; i < 4; i++) {
            if (tabs.get(i).isSelected()) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Replaces any earlier listener; null stops all tab callbacks.
     */
    public void setTabitemSelectedListener(TabBarItemSelectListener listener) {
        mListener = listener;
    }

}
