package com.qihoo.update;

import java.util.ArrayList;
import java.util.List;

/** One query held by UpdateEngine: what to ask, its id, who gets the answer, and the UpdateInfo found. */
public class UpdateTask {
     public String query;
     public int id;
     QueryCallback callback;
     /**
      * Holds the UpdateInfo objects QueryTask adds; a raw list, so readers must cast.
      */
     public List results = new ArrayList();
}
