/*
 * Presents the classification screen: a donut chart of category shares with a two-column legend
 * grid, or one of two empty-state layouts. The presenter picks the state with
 * setClassificationDataVisibility and supplies data through setupClassificationView. That method
 * gives the same map to the chart and builds the legend from a reordered copy of its keys. Because
 * the grid fills row by row, the reordering makes each column read top to bottom in the map's
 * order.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen;
import org.jalmeno.yar.bloodpressurediary.util.CategoryEnum;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

public class ClassificationView extends CustomRelativeLayout<ClassificationScreen.Presenter> {

    @BindView(R.id.classificationDataLayout)
    protected ViewGroup classificationDataLayout;

    @BindView(R.id.emptyClassificationDataLayout)
    protected LinearLayout emptyClassificationDataLayout;

    @BindView(R.id.emptyClassificationForIntervalDataLayout)
    protected LinearLayout emptyClassificationForIntervalDataLayout;

    @BindView(R.id.categoryRecyclerView)
    protected RecyclerView categoryRecyclerView;

    @BindView(R.id.classificationPieChart)
    protected ClassificationPieChartView classificationPieChartView;

    @Inject
    protected ClassificationScreen.Presenter presenter;

    public ClassificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the second half of the list into the odd positions, in place, and returns the same
     * list. For example, [A,B,C,D] becomes [A,C,B,D], and [A,B,C,D,E] becomes [A,D,B,E,C], since
     * round(5/2.0f) is 3. The remove index is computed while the list still has its full size, so
     * it is round(n/2)+i on every pass. Lists of zero or one item are returned unchanged.
     */
    public List<CategoryEnum> changeCategoryListOrder(List<CategoryEnum> categoryList) {
        int categoriesHalfQuantity = categoryList.size() / 2;

        for (int i = 0; i < categoriesHalfQuantity; i++) {
            categoryList.add(i * 2 + 1, categoryList.remove(Math.round(categoryList.size()/2.0f) + i));
        }
        return categoryList;
    }

    @Override
    public ClassificationScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * hasDataForInterval takes priority; otherwise isEmptyBloodPressureData chooses between the
     * layout for no data at all and the layout for no data in this interval. Exactly one of the
     * three layouts is visible afterwards.
     */
    public void setClassificationDataVisibility(boolean hasDataForInterval, boolean isEmptyBloodPressureData) {
        if (hasDataForInterval) {
            classificationDataLayout.setVisibility(View.VISIBLE);
            emptyClassificationForIntervalDataLayout.setVisibility(View.GONE);
            emptyClassificationDataLayout.setVisibility(View.GONE);
        } else if (isEmptyBloodPressureData) {
            classificationDataLayout.setVisibility(View.GONE);
            emptyClassificationForIntervalDataLayout.setVisibility(View.GONE);
            emptyClassificationDataLayout.setVisibility(View.VISIBLE);

        } else {
            classificationDataLayout.setVisibility(View.GONE);
            emptyClassificationForIntervalDataLayout.setVisibility(View.VISIBLE);
            emptyClassificationDataLayout.setVisibility(View.GONE);
        }
    }

    public void setupClassificationView(LinkedHashMap<CategoryEnum, Float> bloodPressureRecordCounts) {
        classificationPieChartView.setCategoryPercentMap(bloodPressureRecordCounts);

        // Reorders a copy, leaving the map's key set and the chart's order untouched.
        List<CategoryEnum> categories = new ArrayList<>(bloodPressureRecordCounts.keySet());
        List<CategoryEnum> rearrangeCategories = changeCategoryListOrder(categories);

        ClassificationAdapter classificationAdapter = new ClassificationAdapter(getContext(), rearrangeCategories);
        categoryRecyclerView.setAdapter(classificationAdapter);

        // Disable scrolling
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }
}
