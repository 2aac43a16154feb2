package com.torrevio.btv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CourseSmokeTest extends CourseTest {
    @Test
    public void walksThroughAllItems() throws Exception {
        openCourse("anna", 0);
        for (String tag : new String[]{"MCQ_ELE", "MCQL_ELE", "CDS_ELE", "PCQ_ELE", "TFQ_ELE", "TFM_ELE", "MMP_ELE", "MMW_ELE", "INFO", "DOC", "WEB", "SCORM", "SLIDE", "VIDEO", "YOUTUBE", "VIMEO", "SNAP"}) {
            System.out.println("ITEM " + tag);
            assertNotNull(tag, goToItem(tag));
        }
    }
}
