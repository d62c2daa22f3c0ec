/*
 * Passes showcase good clicks to the fragment along with its activity. requireActivity throws if
 * the fragment is detached when a click arrives.
 */
package application.main.core.pages.mine

import welvonix.app.kilowatt.model.beans.RecommendGood
import welvonix.app.kilowatt.ui.mine.MineFragment
import welvonix.app.kilowatt.ui.mine.adapter.ShowcaseAdapter

class MineGoodClickListener(private val fragment: MineFragment) : ShowcaseAdapter.OnGoodClickListener {
    override fun onGoodClick(item: RecommendGood, position: Int) =
        fragment.onRecommendGoodClick(item, fragment.requireActivity(), position)
}
