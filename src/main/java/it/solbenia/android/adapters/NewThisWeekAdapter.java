/*
 * Pages through a list of articles, one NewThisWeekSingleItemFragment per article, and titles each
 * page with the article's title. The list is held by reference. FragmentPagerAdapter calls getItem
 * only when no fragment exists yet for that position.
 */
package it.solbenia.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.solbenia.android.fragments.NewThisWeekSingleItemFragment;
import it.solbenia.android.models.Article;

import java.util.List;

public class NewThisWeekAdapter extends FragmentPagerAdapter {

    private List<Article> items;

    public NewThisWeekAdapter(FragmentManager fm, List<Article> articles) {
        super(fm);

        items = articles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).titolo;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {

        return NewThisWeekSingleItemFragment.newInstance(items.get(position));

    }
}
