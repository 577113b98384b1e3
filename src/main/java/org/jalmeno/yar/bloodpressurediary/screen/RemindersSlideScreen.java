/*
 * Builds a slide screen with two pages, blood pressure reminders first and medication reminders
 * second, using SlideScreen's layout and module.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.screen.SlideScreen;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;

@Layout(R.layout.slide_view)
@WithModule(SlideScreen.Module.class)
public class RemindersSlideScreen extends SlideScreen
{
    public RemindersSlideScreen() {
        super(new SlideScreenPage[] {
                new BloodPressureRemindersScreen(),
                new MedicationRemindersScreen(),
        });
    }
}
