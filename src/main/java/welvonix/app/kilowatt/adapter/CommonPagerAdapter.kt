/*
 * Pager adapter over a list of fragments and their titles, both swapped as a whole by setData.
 * Only the visible page is resumed.
 */
package welvonix.app.kilowatt.adapter

import androidx.fragment.app.*

class CommonPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var fragments: List<Fragment> = emptyList()
    var titles: Array<String> = emptyArray()
        private set

    fun setData(fragments: MutableList<Fragment>, titles: MutableList<String>) {
        // toList copies the list, so later edits to the caller's list don't change the pager
        // between refreshes.
        this.fragments = fragments.toList()
        this.titles = titles.toTypedArray()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = fragments[position]
    override fun getCount() = fragments.size
    override fun getPageTitle(position: Int) = titles[position]
    // New pages replace all old ones.
    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
