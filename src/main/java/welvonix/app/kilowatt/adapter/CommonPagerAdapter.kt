package welvonix.app.kilowatt.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of fragments with their tab titles.
 */
class CommonPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var fragments: List<Fragment> = emptyList()
    var titles: Array<String> = emptyArray()
        private set

    /** Replaces the pages and their titles. */
    fun setData(fragments: MutableList<Fragment>, titles: MutableList<String>) {
        this.fragments = fragments.toList()
        this.titles = titles.toTypedArray()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    // New pages replace all old ones, so none is kept on a data change.
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
