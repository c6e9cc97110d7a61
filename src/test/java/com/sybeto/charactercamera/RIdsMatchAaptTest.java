/*
 * Reads aapt's R.txt into maps from type/name to id and back, then checks each field of every
 * nested R class except styleable against both maps, collecting the mismatches so that one failure
 * lists them all.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** aapt's resource table (target/aapt/R.txt) gives every committed R field its committed id. */
public class RIdsMatchAaptTest {
    @Test
    public void everyCommittedIdIsAaptsId() throws Exception {
        Map<String, Integer> aapt = new HashMap<>();
        Map<Integer, String> byId = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("target/aapt/R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable")) {
                // The hex after 0x is parsed as a long and then narrowed, so ids at or above
                // 0x80000000 do not overflow.
                int id = (int) Long.parseLong(p[3].substring(2), 16);
                aapt.put(p[1] + "/" + p[2], id);
                byId.put(id, p[1] + "/" + p[2]);
            }
        }
        List<String> wrong = new ArrayList<>();
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getFields()) {
                String key = type.getSimpleName() + "/" + f.getName();
                int id = f.getInt(null);
                count++;
                // Checking the reverse map as well catches an id that aapt gives to another
                // resource.
                if (!Integer.valueOf(id).equals(aapt.get(key)) || !key.equals(byId.get(id))) wrong.add(key);
            }
        }
        // Guards against the loop passing on an empty R.
        assertTrue(count > 2000);
        assertEquals(new ArrayList<String>(), wrong);
    }
}
