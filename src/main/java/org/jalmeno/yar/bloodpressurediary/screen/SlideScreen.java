/*
 * Gives the shared pager its pages in array order: history, plot, statistics, then classification.
 * The module comes from the mandala SlideScreen base class, while the layout is this app's
 * slide_view.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;

/**
 * Pager with screens list.
 */
@Layout(R.layout.slide_view)
@WithModule(org.jalmeno.yar.mandala.screen.SlideScreen.Module.class)
public class SlideScreen extends org.jalmeno.yar.mandala.screen.SlideScreen {
    public SlideScreen() {
        super(new SlideScreenPage[] {
                new HistoryScreen(),
                new PlotScreen(),
                new StatisticsScreen(),
                new ClassificationScreen()
        });
    }
}
