/*
 * Intent aimed at the app's main activity, built from a PageView's activity, that also serves as a
 * Mark for ScreenFragment.getListeners. Its extra getters only pass through to Intent, and the put
 * methods return this so calls can be chained.
 */
package app.fieldmap.impl;

import android.content.Intent;

import com.solteto.netx360.MainActivity;

import app.ui.contract.Mark;
import app.ui.contract.PageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Explicit intent to MainActivity. featureName and paramMap are plain fields, not extras, so
 * they are lost when the intent is delivered.
 */
public class ScreenIntent extends Intent implements Mark
{
         /**
          * Copied from the fragment's featureName when getListeners builds the intent.
          */
         public String featureName = null;

	 public HashMap   paramMap = null;

         public ScreenIntent(PageView view)
         {
             super(view.getActivity(), MainActivity.class);
         }
        
        @Override
        public Serializable getSerializableExtra(String name)
        {
            return super.getSerializableExtra(name);            
        }
        
        @Override
        public ArrayList<String> getStringArrayListExtra(String name)
        {
            return super.getStringArrayListExtra(name);            
        }

         @Override
         public String getStringExtra(String name)
        {
            return super.getStringExtra(name);            
        }

         @Override
         public Intent putExtra(String name, Serializable params)
        {
            super.putExtra(name, params);            
            return this;
        }
        
        /**
         * Stores the list with putStringArrayListExtra; reading it back uses
         * getStringArrayListExtra with the same name.
         */
        public Intent putStringList(String name, ArrayList<String> params)
        {
            super.putStringArrayListExtra(name, params);            
            return this;
        }
        
         @Override
         public Intent putExtra(String name, String params)
        {
            super.putExtra(name, params);
            
            return this;
        }

}
