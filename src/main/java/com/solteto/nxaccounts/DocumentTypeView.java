/*
 * Hosts three document pages (a type list, a document view and a document list) in a ViewPager
 * that cannot be swiped by hand, so pages change only through selectPage. Each page is given a
 * reference back to this fragment. showLoading reloads the current page only when the bundle's
 * account number changes, and reloadPage forwards to that page. The adapter adopts whatever
 * fragment instance the pager restores for a position, keeping pages and fragments in step.
 */
package com.solteto.nxaccounts;

import com.solteto.netx360.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;


import app.account.DocumentListFragment;
import app.account.DocumentTypeFragment;
import app.account.ViewIds;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ScreenFragment;

import java.util.ArrayList;
import java.util.List;

public class DocumentTypeView extends ScreenFragment implements View.OnClickListener {

    public ViewPager viewPager;
    public View rootView;
    public int pageCount;
    public String accountNumber = null;
    /**
     * Account last loaded; showLoading compares against it so a repeat account does not reload.
     */
    public String lastAccountNumber;
    
    public List<PageView> pages;
    public DocumentPagerAdapter pagerAdapter;
    /**
     * Index into pages, set only by selectPage and starting at 0; showLoading and reloadPage act
     * on this page.
     */
    public int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.view_pager, container, false);
        pages = new ArrayList<PageView>();

        {
            DocumentTypeFragment p = new DocumentTypeFragment();
            p.host = this;
            pages.add(p);
        }
        {
            DocumentView p = new DocumentView();
            p.docTypeFragment = this;
            pages.add(p);
        }
        {
            DocumentListFragment p = new DocumentListFragment();
            p.parentCallbacks = this;
            pages.add(p);
        }

        pageCount = pages.size();

        viewPager = (ViewPager) rootView.findViewById(ViewIds.workbook_viewpager1);
        // Consume every touch so the pages cannot be swiped by hand
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        viewPager.clearOnPageChangeListeners();
        pagerAdapter = new DocumentPagerAdapter(getFragmentManager());
        for (int i = 0; i < pageCount; i += 1) {
            PageView p = pages.get(i);
            // Each page receives this screen's homeScreen through showError before the adapter
            // takes it.
            p.showError(this.homeScreen);
            pagerAdapter.fragments.add((Fragment) p);
        }
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so all three pages stay alive while the pager
        // is shown.
        viewPager.setOffscreenPageLimit(pageCount);

        return rootView;
    }

    @Override
    public void showLoading() {
        accountNumber = ((ScreenController)activity ).getBundle().getString("accountNumber");
        // A null or all-space account prompts for one. Otherwise the current page loads only when
        // the account differs from the trimmed last one; for example last "123" and current "123"
        // skips loading.
        if (accountNumber == null || accountNumber.trim().equals("")) {
            openAnonymousScreen("Please enter Account Number and Proceed", null, null);
        } else if (lastAccountNumber == null || !lastAccountNumber.trim().equals(accountNumber)) {
            lastAccountNumber = accountNumber;
            PageView page = pages.get(currentPage);
            page.showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void reloadPage() {
        PageView page = pages.get(currentPage);
        page.reloadPage();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public class DocumentPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<Fragment>();

        public DocumentPagerAdapter(FragmentManager montreal) {
            super(montreal);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Uses pageCount set in onCreateView, which matches the size of the fragments list.
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page already attached under this position's tag is reused, so track that one.
            pages.set(position, (PageView) item);
            fragments.set(position, (Fragment) item);
            return item;
        }

    }

    /**
     * currentPage is set before jumping, so later showLoading and reloadPage calls act on the new
     * page; the new page always loads, whatever the account.
     */
    public void selectPage(int i) {
        currentPage = i;
        viewPager.setCurrentItem(i);
        PageView page = pages.get(currentPage);
        page.showLoading();
    }
}
