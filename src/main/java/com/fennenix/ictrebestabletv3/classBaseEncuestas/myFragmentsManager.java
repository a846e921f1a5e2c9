/*
 * Supplies pages to a ViewPager: getCount reports TOTAL_PREGUNTAS, set through setTotalPreguntas,
 * and getItem builds a FragmentEncuesta for each page index. The count starts at 0, so no pages
 * show until the setter runs.
 */
package com.fennenix.ictrebestabletv3.classBaseEncuestas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennenix.ictrebestabletv3.actEncuestasActivity;

public class myFragmentsManager  extends FragmentPagerAdapter{
    private int TOTAL_PREGUNTAS;
    public void setTotalPreguntas(int i){
        TOTAL_PREGUNTAS=i;
    }
    public myFragmentsManager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return  actEncuestasActivity.FragmentEncuesta.newInstance(position);
    }


    @Override
    public int getCount() {
        return TOTAL_PREGUNTAS;
    }
}
