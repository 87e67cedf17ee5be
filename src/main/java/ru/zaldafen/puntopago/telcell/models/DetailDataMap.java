/*
 * Keeps DetailData entries in insertion order under Integer keys, which add assigns as 0, 1, 2 and
 * so on. Three factories fill a map: one from favorite params items, splitting semicolon-joined
 * values into several entries; one from a Serializable that holds a HashMap; and one from varargs.
 * Because the class extends LinkedHashMap, iteration follows the order in which entries were
 * added.
 */
package ru.zaldafen.puntopago.telcell.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.ParamsItem;

public class DetailDataMap extends LinkedHashMap<Integer, DetailData> implements Serializable {

    public static final String EXTRA = "detail_data_map_extra";

    /**
     * Uses the current size as the key, so keys run consecutively from 0 as long as entries are
     * only added this way and none are removed.
     */
    public void add(DetailData detailData) {
        this.put(size(), detailData);
    }

    /**
     * Return a mapping of detail data
     *
     * @param detailDataList list which should map from
     * @return the map of detail list
     */
    public static DetailDataMap createFromFavData(List<ParamsItem> detailDataList) {
        DetailDataMap detailDataMap = new DetailDataMap();

        // A null list gives an empty map, not null.
        if (detailDataList == null) {
            return new DetailDataMap();
        }

        for (ParamsItem paramsItem : detailDataList) {

            // Items with id 0 produce no entry.
            if (paramsItem.getId() == 0) {
                continue;
            }

            // A value containing ';' becomes one entry per piece, all in group id-1, with indexes
            // counting up from id-1. For id 3 and value "a;b" the entries are (2,2,"a") and
            // (2,3,"b"). String.split drops trailing empty pieces, so "a;" yields only "a".
            if (paramsItem.getValue().contains(";")) {
                long index = paramsItem.getId() - 1;
                String[] rows = paramsItem.getValue().split(";");
                for (String str : rows) {
                    DetailData detailData = new DetailData((paramsItem.getId() - 1),
                            index,
                            str);
                    detailDataMap.add(detailData);
                    index++;
                }
            } else {
                // Without ';', a single entry uses id-1 as both its group and its index.
                DetailData detailData = new DetailData((paramsItem.getId() - 1),
                        (paramsItem.getId() - 1),
                        paramsItem.getValue());

                detailDataMap.add(detailData);
            }
        }
        return detailDataMap;
    }

    /**
     * Return the typecasted hash map from serializable
     *
     * @param serializable input serializable hash map
     * @return detail data map
     */
    public static DetailDataMap createFromSerializable(Serializable serializable) {
        // Null input gives null, unlike createFromFavData, which returns an empty map.
        if (serializable == null) {
            return null;
        }

        HashMap<Integer, DetailData> map = null;
        DetailDataMap detailDataMap = new DetailDataMap();

        // An input that is not a HashMap throws ClassCastException here, which is printed, leaving
        // map null and the result empty. A DetailDataMap passes the cast because it is a HashMap,
        // and the generic types are not checked at this point.
        try {
            map = (HashMap<Integer, DetailData>) serializable;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (map != null) {
            detailDataMap.putAll(map);
        }

        return detailDataMap;
    }

    /**
     * Adds the arguments in order under the keys 0 to n-1.
     */
    public static DetailDataMap mapOfDetail(DetailData... detailDatas) {
        DetailDataMap detailDataMap = new DetailDataMap();
        for (DetailData detailData : detailDatas) {
            detailDataMap.add(detailData);
        }
        return detailDataMap;
    }

}
