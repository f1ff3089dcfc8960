/*
 * Builds fixed in-memory lists for menu screens and role pickers. Each static method creates a new
 * ArrayList, fills it in a set order and returns it, with no shared state and no required call
 * order. Menu entries are MoreModel objects built from an integer, a string and an AppConfig
 * constant. The dealer, master-dealer and sub-dealer families each have a full list plus numbered
 * variants: suffix 1 drops the MORE_PAYMENT_REQUEST entry (id 8), suffix 2 drops
 * MORE_USER_PAYMENT_REQUEST (id 9) and suffix 3 drops both. Ids are kept when entries are dropped,
 * so the integer is not always the list position; the role methods return shrinking RoleTypeBean
 * lists.
 */
package com.gardavel.utils;

import com.gardavel.config.AppConfig;
import com.gardavel.model.HistoryBean;
import com.gardavel.model.MoreModel;
import com.gardavel.model.RoleTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so nothing is cached. Two calls to the same method give
 * two separate lists, and a caller that adds to or removes from one does not change what later
 * calls return.
 */
public class DummyContent {

    /**
     * Full general menu of 14 entries with ids 0 through 13 in order, so here each id equals its
     * list position. getMoreList1 is this list minus the id 4 entry.
     */
    public static List<MoreModel> getMoreList() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(1, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(2, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(3, "\uf19c", AppConfig.MORE_BANK));
        // Id 4 is the only entry getMoreList1 leaves out.
        m.add(new MoreModel(4, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        // This entry and the next pass the same string with different AppConfig constants, so that
        // string alone cannot tell the two entries apart; the id or the constant can.
        m.add(new MoreModel(5, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(8, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(9, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(10, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(11, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(12, "\uf1e0", AppConfig.MORE_SHARE));
        // Every menu method in this class ends with MORE_LOGOUT; here it has id 13.
        m.add(new MoreModel(13, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }


    /**
     * Same entries and order as getMoreList except the MORE_PAYMENT_REQUEST entry, giving 13
     * items. Ids are copied, not renumbered, so from the fifth item on the id is one more than the
     * position: index 4 holds id 5, and the last item at index 12 has id 13.
     */
    public static List<MoreModel> getMoreList1() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(1, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(2, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(3, "\uf19c", AppConfig.MORE_BANK));
        // The id jumps from 3 to 5 here because id 4 is left out.
        m.add(new MoreModel(5, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(8, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(9, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(10, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(11, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(12, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(13, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Vendor menu of 13 entries with contiguous ids 0 through 12. It has no MORE_ACCOUNT_FILLS or
     * MORE_DMR_ACCOUNT_FILLS entries and puts MORE_VENDOR first, so shared entries carry different
     * ids than in getMoreList: MORE_KYC is id 7 there but id 6 here, and MORE_LOGOUT is 13 there
     * but 12 here.
     */
    public static List<MoreModel> getMoreVendorList() {
        List<MoreModel> m = new ArrayList<>();
        // This leading entry shifts every later id, so an id taken from getMoreList points to a
        // different entry here. For example, id 4 is MORE_PAYMENT_REQUEST there but MORE_BANK
        // here.
        m.add(new MoreModel(0,"\uf007", AppConfig.MORE_VENDOR));
        m.add(new MoreModel(1,"\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2,"\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(3,"\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(4,"\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(5,"\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        m.add(new MoreModel(6,"\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(7,"\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(8,"\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(9,"\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(10,"\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(11,"\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(12,"\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Full dealer menu of 17 entries, ids 0 through 16 with no gaps, led by MORE_DEALER. The three
     * numbered variants that follow keep this order and these ids and only remove entries, so this
     * list fixes their numbering.
     */
    public static List<MoreModel> getMoreDealerList() {

        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0,"\uf007", AppConfig.MORE_DEALER));
        m.add(new MoreModel(1,"\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        // MORE_DOWNLINE_HISTORY appears only in the dealer, master-dealer and sub-dealer lists,
        // not in getMoreList, getMoreList1 or getMoreVendorList.
        m.add(new MoreModel(2,"\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3,"\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4,"\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5,"\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6,"\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7,"\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // Ids 8 and 9 are the two entries the numbered variants drop. Suffix 1 removes this one,
        // suffix 2 removes the next one, and suffix 3 removes both.
        m.add(new MoreModel(8,"\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        // Uses the same string as the leading MORE_DEALER entry at id 0, so the two differ only by
        // id and constant.
        m.add(new MoreModel(9,"\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10,"\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11,"\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12,"\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13,"\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14,"\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15,"\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16,"\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }
    /**
     * Dealer menu without MORE_PAYMENT_REQUEST, holding 16 entries. Ids 0 to 7 sit at their own
     * positions and ids 9 to 16 sit one position lower; for example, id 9 is at index 8.
     */
    public static List<MoreModel> getMoreDealerList1() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_DEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // The gap after id 7 marks the removed id 8.
        m.add(new MoreModel(9, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Dealer menu without MORE_USER_PAYMENT_REQUEST, holding 16 entries. Ids 0 to 8 sit at their
     * own positions, then ids 10 to 16 sit at indexes 9 to 15.
     */
    public static List<MoreModel> getMoreDealerList2() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_DEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(8, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        // Id 9 is absent, so the ids jump from 8 to 10.
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Dealer menu without either payment request entry, holding 15 entries. There is a gap of two
     * ids after 7, so id 10 lands at index 8 and the final MORE_LOGOUT, id 16, lands at index 14.
     */
    public static List<MoreModel> getMoreDealerList3() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_DEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // Ids 8 and 9 are both skipped here.
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Full master-dealer menu. It matches getMoreDealerList in size, order, ids and strings,
     * except that id 0 uses MORE_MDEALER instead of MORE_DEALER.
     */
    public static List<MoreModel> getMoreMDealerList() {

        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0,"\uf007", AppConfig.MORE_MDEALER));
        m.add(new MoreModel(1,"\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2,"\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3,"\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4,"\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5,"\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6,"\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7,"\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(8,"\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        m.add(new MoreModel(9,"\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10,"\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11,"\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12,"\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13,"\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14,"\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15,"\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16,"\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Master-dealer counterpart of getMoreDealerList1, with id 8 removed and 16 entries.
     */
    public static List<MoreModel> getMoreMDealerList1() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_MDEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // The ids skip from 7 to 9 because id 8 is left out, so id 9 sits at index 8.
        m.add(new MoreModel(9, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Master-dealer counterpart of getMoreDealerList2, with id 9 removed and 16 entries.
     */
    public static List<MoreModel> getMoreMDealerList2() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_MDEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(8, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        // Id 9 is absent, so ids 10 to 16 sit at indexes 9 to 15.
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Drops ids 8 and 9 like the other suffix 3 variants, but it also has no id 0 entry, so it
     * holds 14 items and starts at id 1. Unlike getMoreDealerList3 and getMoreSDealerList3, it
     * never includes the leading role entry, and no id equals its index: id 1 is at index 0 and id
     * 10 at index 7.
     */
    public static List<MoreModel> getMoreMDealerList3() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Full sub-dealer menu. It has the same 17 entries, ids and strings as getMoreDealerList,
     * apart from MORE_SDEALER at id 0.
     */
    public static List<MoreModel> getMoreSDealerList() {

        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0,"\uf007", AppConfig.MORE_SDEALER));
        m.add(new MoreModel(1,"\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2,"\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3,"\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4,"\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5,"\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6,"\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7,"\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(8,"\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        m.add(new MoreModel(9,"\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10,"\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11,"\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12,"\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13,"\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14,"\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15,"\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16,"\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }
    /**
     * Sub-dealer menu without id 8 (MORE_PAYMENT_REQUEST), holding 16 entries.
     */
    public static List<MoreModel> getMoreSDealerList1() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_SDEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // Id 9 follows id 7 directly and sits at index 8.
        m.add(new MoreModel(9, "\uf007", AppConfig.MORE_USER_PAYMENT_REQUEST));
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Sub-dealer menu without id 9 (MORE_USER_PAYMENT_REQUEST), holding 16 entries.
     */
    public static List<MoreModel> getMoreSDealerList2() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_SDEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        m.add(new MoreModel(8, "\uf0b1", AppConfig.MORE_PAYMENT_REQUEST));
        // There is a gap at id 9, so later ids sit one index lower.
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }

    /**
     * Sub-dealer menu without ids 8 and 9, holding 15 entries. Unlike getMoreMDealerList3, it
     * keeps the id 0 entry.
     */
    public static List<MoreModel> getMoreSDealerList3() {
        List<MoreModel> m = new ArrayList<>();
        m.add(new MoreModel(0, "\uf007", AppConfig.MORE_SDEALER));
        m.add(new MoreModel(1, "\uf1da", AppConfig.MORE_RECHARGE_HISTORY));
        m.add(new MoreModel(2, "\uf022", AppConfig.MORE_DOWNLINE_HISTORY));
        m.add(new MoreModel(3, "\uf002", AppConfig.MORE_TRANSACTION_SEARCH));
        m.add(new MoreModel(4, "\uf0a4", AppConfig.MORE_COMMISSION));
        m.add(new MoreModel(5, "\uf19c", AppConfig.MORE_BANK));
        m.add(new MoreModel(6, "\uf15d", AppConfig.MORE_ACCOUNT_FILLS));
        m.add(new MoreModel(7, "\uf15d", AppConfig.MORE_DMR_ACCOUNT_FILLS));
        // Both payment request ids are skipped, so id 10 sits at index 8.
        m.add(new MoreModel(10, "\uf0f6", AppConfig.MORE_KYC));
        m.add(new MoreModel(11, "\uf21b", AppConfig.MORE_PROFILE));
        m.add(new MoreModel(12, "\uf084", AppConfig.MORE_CHANGE_PASSWORD));
        m.add(new MoreModel(13, "\uf0c0", AppConfig.MORE_CONTACT_US));
        m.add(new MoreModel(14, "\uf05a", AppConfig.MORE_ABOUT_US));
        m.add(new MoreModel(15, "\uf1e0", AppConfig.MORE_SHARE));
        m.add(new MoreModel(16, "\uf08b", AppConfig.MORE_LOGOUT));
        return m;
    }



    /**
     * Always returns a new, empty list, because nothing is ever added. A caller iterating it does
     * no work, and since it is an ArrayList, the caller may add to it without affecting later
     * calls.
     */
    public static List<HistoryBean> getHistoryList() {
        List<HistoryBean> rechargeList = new ArrayList<>();
        return rechargeList;
    }

    /**
     * Role choices as RoleTypeBean pairs of two strings, in the order MDealer, Dealer, Vendor.
     * Each of the next three methods returns this list with its first remaining entry removed, so
     * the counts run 3, 2, 1, 0.
     */
    public static List<RoleTypeBean> getRoleSuper() {
        List<RoleTypeBean> roleTypeBeans = new ArrayList<>();
        roleTypeBeans.add(new RoleTypeBean("MDealer", "Master Distributor"));
        roleTypeBeans.add(new RoleTypeBean("Dealer", "Distributor"));
        roleTypeBeans.add(new RoleTypeBean("Vendor", "Retailer"));
        return roleTypeBeans;
    }

    /**
     * Same as getRoleSuper without the MDealer entry, leaving two items in the same relative
     * order.
     */
    public static List<RoleTypeBean> getRoleMaster() {
        List<RoleTypeBean> roleTypeBeans = new ArrayList<>();
        roleTypeBeans.add(new RoleTypeBean("Dealer", "Distributor"));
        roleTypeBeans.add(new RoleTypeBean("Vendor", "Retailer"));
        return roleTypeBeans;
    }
    /**
     * Only the Vendor entry remains, so a picker built from this list has exactly one choice.
     */
    public static List<RoleTypeBean> getRoleDistributor() {
        List<RoleTypeBean> roleTypeBeans = new ArrayList<>();
        roleTypeBeans.add(new RoleTypeBean("Vendor", "Retailer"));
        return roleTypeBeans;
    }
    /**
     * Returns a new empty list, so a caller that shows these choices gets no options. Each call
     * still gives a fresh, modifiable list.
     */
    public static List<RoleTypeBean> getRoleVendor() {
        List<RoleTypeBean> roleTypeBeans = new ArrayList<>();
        return roleTypeBeans;
    }

}
