/*
 * Wraps a Context so its Resources can format strings whose arguments do not match the conversion
 * in the template. getResources hands out a WrappedResources built once from the base resources'
 * assets, metrics and configuration. Its getString retries with a looser template when formatting
 * throws.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.IllegalFormatConversionException;

public class DatePickerContextWrapper extends ContextWrapper {

   private Resources wrappedResources;

   public DatePickerContextWrapper(Context base) {
      super(base);
   }

   @Override
   public Resources getResources() {
      Resources resource = super.getResources();
      // The wrapper is built on the first call from the base values at that moment. Every later
      // call returns the same object.
      if (wrappedResources == null) {
         wrappedResources = new WrappedResources(resource.getAssets(), resource.getDisplayMetrics(), resource.getConfiguration());
      }

      return wrappedResources;
   }

   private final class WrappedResources extends Resources {

      private WrappedResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
         super(assets, metrics, config);
      }

      @Override
      public String getString(int id, Object... formatArgs) throws NotFoundException {
         try {
            return super.getString(id, formatArgs);
         } catch (IllegalFormatConversionException ifce) {
            // Replace the mismatching conversion with %s and format again
            String template = super.getString(id);
            // getConversion gives the conversion letter that failed. For example, a template with
            // %d given a String fails on 'd', so every "%d" becomes "%s". The string is then
            // formatted again with the configuration's locale.
            template = template.replaceAll("%" + ifce.getConversion(), "%s");
            return String.format(getConfiguration().locale, template, formatArgs);
         }
      }

   }
}
