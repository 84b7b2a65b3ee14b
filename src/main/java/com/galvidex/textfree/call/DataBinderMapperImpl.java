/*
 * Tells the AndroidX data-binding runtime which binding class to build for each of 25 layouts, and
 * maps a view's tag string back to its layout resource id. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP to a private index from 1 to 25. A switch then
 * turns that index into a new binding object, after checking that the view's tag names the same
 * layout. Ids not in the table give null. TagLookup holds the reverse map from tag strings to
 * resource ids, and collectDependencies adds the library's base-adapters mapper.
 */
package com.galvidex.textfree.call;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.LayoutIds;

import bindings.AbTestSupportItemBindingImpl;
import bindings.ActivityAbTestSupportOptionsBindingImpl;
import bindings.ActivityAbTestsSupportBindingImpl;
import bindings.AddressingAvatarBubbleBindingImpl;
import bindings.AppSubscriptionLayoutBindingImpl;
import bindings.AreaCodesFragmentLayoutBindingImpl;
import bindings.BaseAutoreplyLayoutBindingImpl;
import bindings.CallSummaryLayoutBindingImpl;
import bindings.CharacterSectionHeaderBindingImpl;
import bindings.ContactsFragmentLayoutBindingImpl;
import bindings.ContentPreferencesFragmentBindingImpl;
import bindings.CustomGreetingLayoutBindingImpl;
import bindings.CustomReplyLayoutBindingImpl;
import bindings.DenyPermissionFragmentLayoutBindingImpl;
import bindings.InAppPurchaseDetailFragmentLayoutBindingImpl;
import bindings.InboxFragmentLayoutBindingImpl;
import bindings.LocationPermissionFragmentBindingImpl;
import bindings.MyAccountButtonsLayoutBindingImpl;
import bindings.MyAccountFragmentLayoutBindingImpl;
import bindings.NewMessageFragmentLayoutBindingImpl;
import bindings.NumberManagementBindingImpl;
import bindings.NumberSearchFragmentLayoutBindingImpl;
import bindings.SearchNumberListItemBindingImpl;
import bindings.UpsellRegistrationLayoutBindingImpl;
import bindings.VoicemailTranscriptFragmentLayoutBindingImpl;

/**
 * The runtime reaches this module's layouts through the three lookups below: two getDataBinder
 * overloads and getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key.
   * getDataBinder relies on 0 to mean "not one of these layouts".
   */
  private static final int LAYOUT_ABTESTSUPPORTITEM = 1;

  private static final int LAYOUT_ACTIVITYABTESTSUPPORTOPTIONS = 2;

  private static final int LAYOUT_ACTIVITYABTESTSSUPPORT = 3;

  private static final int LAYOUT_ADDRESSINGAVATARBUBBLE = 4;

  private static final int LAYOUT_APPSUBSCRIPTIONLAYOUT = 5;

  private static final int LAYOUT_AREACODESFRAGMENTLAYOUT = 6;

  private static final int LAYOUT_BASEAUTOREPLYLAYOUT = 7;

  private static final int LAYOUT_CALLSUMMARYLAYOUT = 8;

  private static final int LAYOUT_CHARACTERSECTIONHEADER = 9;

  private static final int LAYOUT_CONTACTSFRAGMENTLAYOUT = 10;

  private static final int LAYOUT_CONTENTPREFERENCESFRAGMENT = 11;

  private static final int LAYOUT_CUSTOMGREETINGLAYOUT = 12;

  private static final int LAYOUT_CUSTOMREPLYLAYOUT = 13;

  private static final int LAYOUT_DENYPERMISSIONFRAGMENTLAYOUT = 14;

  private static final int LAYOUT_INAPPPURCHASEDETAILFRAGMENTLAYOUT = 15;

  private static final int LAYOUT_INBOXFRAGMENTLAYOUT = 16;

  private static final int LAYOUT_LOCATIONPERMISSIONFRAGMENT = 17;

  private static final int LAYOUT_MYACCOUNTBUTTONSLAYOUT = 18;

  private static final int LAYOUT_MYACCOUNTFRAGMENTLAYOUT = 19;

  private static final int LAYOUT_NEWMESSAGEFRAGMENTLAYOUT = 20;

  private static final int LAYOUT_NUMBERSEARCHFRAGMENTLAYOUT = 21;

  private static final int LAYOUT_PINGERNUMBERMANAGEMENT = 22;

  private static final int LAYOUT_SEARCHNUMBERLISTITEM = 23;

  private static final int LAYOUT_UPSELLREGISTRATIONLAYOUT = 24;

  /**
   * The highest index equals the entry count, 25, which is also the capacity given to both lookup
   * tables.
   */
  private static final int LAYOUT_VOICEMAILTRANSCRIPTFRAGMENTLAYOUT = 25;

  /**
   * Maps a layout resource id to a private index. Translating to the local constants lets the
   * switches use compile-time case labels, which LayoutIds fields need not be.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Adding a layout takes four matching edits: a new constant, an entry here, a case in
    // getDataBinder and an entry in TagLookup. If one is missing, the layout returns null or
    // throws instead of binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.ab_test_support_item, LAYOUT_ABTESTSUPPORTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_ab_test_support_options, LAYOUT_ACTIVITYABTESTSUPPORTOPTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_ab_tests_support, LAYOUT_ACTIVITYABTESTSSUPPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.addressing_avatar_bubble, LAYOUT_ADDRESSINGAVATARBUBBLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.app_subscription_layout, LAYOUT_APPSUBSCRIPTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.area_codes_fragment_layout, LAYOUT_AREACODESFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.base_autoreply_layout, LAYOUT_BASEAUTOREPLYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.call_summary_layout, LAYOUT_CALLSUMMARYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.character_section_header, LAYOUT_CHARACTERSECTIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.contacts_fragment_layout, LAYOUT_CONTACTSFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.content_preferences_fragment, LAYOUT_CONTENTPREFERENCESFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.custom_greeting_layout, LAYOUT_CUSTOMGREETINGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.custom_reply_layout, LAYOUT_CUSTOMREPLYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.deny_permission_fragment_layout, LAYOUT_DENYPERMISSIONFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.in_app_purchase_detail_fragment_layout, LAYOUT_INAPPPURCHASEDETAILFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.inbox_fragment_layout, LAYOUT_INBOXFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.location_permission_fragment, LAYOUT_LOCATIONPERMISSIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.my_account_buttons_layout, LAYOUT_MYACCOUNTBUTTONSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.my_account_fragment_layout, LAYOUT_MYACCOUNTFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.new_message_fragment_layout, LAYOUT_NEWMESSAGEFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.number_search_fragment_layout, LAYOUT_NUMBERSEARCHFRAGMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.pinger_number_management, LAYOUT_PINGERNUMBERMANAGEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.search_number_list_item, LAYOUT_SEARCHNUMBERLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.upsell_registration_layout, LAYOUT_UPSELLREGISTRATIONLAYOUT);
        // Last of the 25 entries. Each index from 1 to 25 appears exactly once.
        INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.voicemail_transcript_fragment_layout, LAYOUT_VOICEMAILTRANSCRIPTFRAGMENTLAYOUT);
      }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown id gives 0 here, which skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout that is in the table but has no tag on its view is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case per private index. All 25 are covered, so the switch needs no default.
      switch(localizedLayoutId) {
        // Every case follows the same pattern: the tag must equal that layout's exact tag string,
        // otherwise an IllegalArgumentException names the layout and the tag received. For
        // example, ab_test_support_item with tag "layout/ab_test_support_item_0" builds
        // AbTestSupportItemBindingImpl, and any other tag throws.
        case  LAYOUT_ABTESTSUPPORTITEM: {
          if ("layout/ab_test_support_item_0".equals(tag)) {
            return new AbTestSupportItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ab_test_support_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYABTESTSUPPORTOPTIONS: {
          if ("layout/activity_ab_test_support_options_0".equals(tag)) {
            return new ActivityAbTestSupportOptionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ab_test_support_options is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYABTESTSSUPPORT: {
          if ("layout/activity_ab_tests_support_0".equals(tag)) {
            return new ActivityAbTestsSupportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ab_tests_support is invalid. Received: " + tag);
        }
        // This binding's constructor takes a View array, so the single view is wrapped in a
        // one-element array. It is also the only layout that the View[] overload below accepts.
        case  LAYOUT_ADDRESSINGAVATARBUBBLE: {
          if ("layout/addressing_avatar_bubble_0".equals(tag)) {
            return new AddressingAvatarBubbleBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for addressing_avatar_bubble is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSUBSCRIPTIONLAYOUT: {
          if ("layout/app_subscription_layout_0".equals(tag)) {
            return new AppSubscriptionLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_subscription_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_AREACODESFRAGMENTLAYOUT: {
          if ("layout/area_codes_fragment_layout_0".equals(tag)) {
            return new AreaCodesFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for area_codes_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEAUTOREPLYLAYOUT: {
          if ("layout/base_autoreply_layout_0".equals(tag)) {
            return new BaseAutoreplyLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for base_autoreply_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLSUMMARYLAYOUT: {
          if ("layout/call_summary_layout_0".equals(tag)) {
            return new CallSummaryLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_summary_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARACTERSECTIONHEADER: {
          if ("layout/character_section_header_0".equals(tag)) {
            return new CharacterSectionHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for character_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTSFRAGMENTLAYOUT: {
          if ("layout/contacts_fragment_layout_0".equals(tag)) {
            return new ContactsFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contacts_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPREFERENCESFRAGMENT: {
          if ("layout/content_preferences_fragment_0".equals(tag)) {
            return new ContentPreferencesFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_preferences_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMGREETINGLAYOUT: {
          if ("layout/custom_greeting_layout_0".equals(tag)) {
            return new CustomGreetingLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_greeting_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMREPLYLAYOUT: {
          if ("layout/custom_reply_layout_0".equals(tag)) {
            return new CustomReplyLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_reply_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DENYPERMISSIONFRAGMENTLAYOUT: {
          if ("layout/deny_permission_fragment_layout_0".equals(tag)) {
            return new DenyPermissionFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for deny_permission_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INAPPPURCHASEDETAILFRAGMENTLAYOUT: {
          if ("layout/in_app_purchase_detail_fragment_layout_0".equals(tag)) {
            return new InAppPurchaseDetailFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for in_app_purchase_detail_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INBOXFRAGMENTLAYOUT: {
          if ("layout/inbox_fragment_layout_0".equals(tag)) {
            return new InboxFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inbox_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONPERMISSIONFRAGMENT: {
          if ("layout/location_permission_fragment_0".equals(tag)) {
            return new LocationPermissionFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for location_permission_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYACCOUNTBUTTONSLAYOUT: {
          if ("layout/my_account_buttons_layout_0".equals(tag)) {
            return new MyAccountButtonsLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_account_buttons_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYACCOUNTFRAGMENTLAYOUT: {
          if ("layout/my_account_fragment_layout_0".equals(tag)) {
            return new MyAccountFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_account_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWMESSAGEFRAGMENTLAYOUT: {
          if ("layout/new_message_fragment_layout_0".equals(tag)) {
            return new NewMessageFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for new_message_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NUMBERSEARCHFRAGMENTLAYOUT: {
          if ("layout/number_search_fragment_layout_0".equals(tag)) {
            return new NumberSearchFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for number_search_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PINGERNUMBERMANAGEMENT: {
          if ("layout/pinger_number_management_0".equals(tag)) {
            return new NumberManagementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pinger_number_management is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHNUMBERLISTITEM: {
          if ("layout/search_number_list_item_0".equals(tag)) {
            return new SearchNumberListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_number_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UPSELLREGISTRATIONLAYOUT: {
          if ("layout/upsell_registration_layout_0".equals(tag)) {
            return new UpsellRegistrationLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for upsell_registration_layout is invalid. Received: " + tag);
        }
        // Last case. A tag mismatch here throws the same way as in every case above.
        case  LAYOUT_VOICEMAILTRANSCRIPTFRAGMENTLAYOUT: {
          if ("layout/voicemail_transcript_fragment_layout_0".equals(tag)) {
            return new VoicemailTranscriptFragmentLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voicemail_transcript_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that have no entry in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below is guaranteed to exist.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view variant, a missing tag on a listed layout throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDRESSINGAVATARBUBBLE: {
          if ("layout/addressing_avatar_bubble_0".equals(tag)) {
            // The whole array is passed to the binding unchanged, not only views[0].
            return new AddressingAvatarBubbleBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for addressing_avatar_bubble is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown ids and for listed layouts other than addressing_avatar_bubble.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    // The first reference to TagLookup loads that class, so its map is built on the first
    // getLayoutId call rather than when this mapper loads.
    Integer tmpVal = TagLookup.tagToLayoutId.get(tag);
    // The value is unboxed only when an entry exists, so a missing tag maps to 0 instead of
    // throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * This mapper keeps no table of binding id names, so every id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Holder class whose static block fills the map once, on first use.
   */
  private static class TagLookup {
    /**
     * Sized for the 25 entries. Its keys are the same strings the getDataBinder cases compare
     * against, so the two lists must stay in step or a tag could resolve to a layout that then
     * fails its own tag check.
     */
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(25);

    static {
      // Each value is the resource id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so a result from
      // getLayoutId can be passed straight to getDataBinder.
      tagToLayoutId.put("layout/ab_test_support_item_0", LayoutIds.ab_test_support_item);
      tagToLayoutId.put("layout/activity_ab_test_support_options_0", LayoutIds.activity_ab_test_support_options);
      tagToLayoutId.put("layout/activity_ab_tests_support_0", LayoutIds.activity_ab_tests_support);
      tagToLayoutId.put("layout/addressing_avatar_bubble_0", LayoutIds.addressing_avatar_bubble);
      tagToLayoutId.put("layout/app_subscription_layout_0", LayoutIds.app_subscription_layout);
      tagToLayoutId.put("layout/area_codes_fragment_layout_0", LayoutIds.area_codes_fragment_layout);
      tagToLayoutId.put("layout/base_autoreply_layout_0", LayoutIds.base_autoreply_layout);
      tagToLayoutId.put("layout/call_summary_layout_0", LayoutIds.call_summary_layout);
      tagToLayoutId.put("layout/character_section_header_0", LayoutIds.character_section_header);
      tagToLayoutId.put("layout/contacts_fragment_layout_0", LayoutIds.contacts_fragment_layout);
      tagToLayoutId.put("layout/content_preferences_fragment_0", LayoutIds.content_preferences_fragment);
      tagToLayoutId.put("layout/custom_greeting_layout_0", LayoutIds.custom_greeting_layout);
      tagToLayoutId.put("layout/custom_reply_layout_0", LayoutIds.custom_reply_layout);
      tagToLayoutId.put("layout/deny_permission_fragment_layout_0", LayoutIds.deny_permission_fragment_layout);
      tagToLayoutId.put("layout/in_app_purchase_detail_fragment_layout_0", LayoutIds.in_app_purchase_detail_fragment_layout);
      tagToLayoutId.put("layout/inbox_fragment_layout_0", LayoutIds.inbox_fragment_layout);
      tagToLayoutId.put("layout/location_permission_fragment_0", LayoutIds.location_permission_fragment);
      tagToLayoutId.put("layout/my_account_buttons_layout_0", LayoutIds.my_account_buttons_layout);
      tagToLayoutId.put("layout/my_account_fragment_layout_0", LayoutIds.my_account_fragment_layout);
      tagToLayoutId.put("layout/new_message_fragment_layout_0", LayoutIds.new_message_fragment_layout);
      tagToLayoutId.put("layout/number_search_fragment_layout_0", LayoutIds.number_search_fragment_layout);
      tagToLayoutId.put("layout/pinger_number_management_0", LayoutIds.pinger_number_management);
      tagToLayoutId.put("layout/search_number_list_item_0", LayoutIds.search_number_list_item);
      tagToLayoutId.put("layout/upsell_registration_layout_0", LayoutIds.upsell_registration_layout);
      // Last of the 25 entries. Insertion order doesn't matter for a HashMap lookup.
      tagToLayoutId.put("layout/voicemail_transcript_fragment_layout_0", LayoutIds.voicemail_transcript_fragment_layout);
    }
  }
}
