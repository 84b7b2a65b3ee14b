/*
 * Holds 44 style IDs as public static int fields, with no methods or instance state. The fields
 * are listed in ASCII name order, so uppercase names come before lowercase ones and an underscore
 * sorts after capital letters. Values mostly rise with that order, with gaps between groups and
 * one entry out of numeric sequence.
 */
package app.util.functional;

/**
 * Collection of Style Ids.
 */
public final class StyleIds {
  /**
   * No field is final, so none is a compile-time constant: they cannot serve as switch case labels
   * or annotation values, and a reassignment is seen by every later read.
   */
  public static int ShapeAppearanceOverlay_Button_Circle = 2132017888;
  public static int ShapeAppearanceOverlay_Pill = 2132017908;
  /**
   * The value jumps from 2132017908 above to 2132018040 here, and the seven text-appearance
   * entries then run one apart through 2132018046.
   */
  public static int TextAppearance_ZendeskComponents_ArticleFeedbackBanner_Label = 2132018040;
  public static int TextAppearance_ZendeskComponents_ConversationCell_DateText = 2132018041;
  public static int TextAppearance_ZendeskComponents_ConversationCell_ShapeText = 2132018042;
  public static int TextAppearance_ZendeskComponents_ConversationCell_SubTitle = 2132018043;
  public static int TextAppearance_ZendeskComponents_ConversationCell_Title = 2132018044;
  public static int TextAppearance_ZendeskComponents_ConversationsListRetryErrorTitleStyle_SubTitle = 2132018045;
  public static int TextAppearance_ZendeskComponents_Subtitle2 = 2132018046;
  /**
   * Another jump, to 2132018277, starts the overlay run, which rises by one across its sixteen
   * fields through 2132018292.
   */
  public static int ThemeOverlay_ZendeskComponents_BottomSheetStyle = 2132018277;
  public static int ThemeOverlay_ZendeskComponents_ConnectionBannerStyle = 2132018278;
  public static int ThemeOverlay_ZendeskComponents_ConversationCellStyle = 2132018279;
  public static int ThemeOverlay_ZendeskComponents_ConversationHeader = 2132018280;
  public static int ThemeOverlay_ZendeskComponents_ConversationsListRetryErrorStyle = 2132018281;
  public static int ThemeOverlay_ZendeskComponents_Field = 2132018282;
  public static int ThemeOverlay_ZendeskComponents_Item = 2132018283;
  public static int ThemeOverlay_ZendeskComponents_LoadingIndicatorStyle = 2132018284;
  public static int ThemeOverlay_ZendeskComponents_MessageComposer = 2132018285;
  public static int ThemeOverlay_ZendeskComponents_MessageLoadMoreStyle = 2132018286;
  public static int ThemeOverlay_ZendeskComponents_MessageReceipt = 2132018287;
  public static int ThemeOverlay_ZendeskComponents_QuickReplyOption = 2132018288;
  public static int ThemeOverlay_ZendeskComponents_TextCellStyle = 2132018289;
  public static int ThemeOverlay_ZendeskComponents_TextInputEditText_OutlinedBox_Dense = 2132018290;
  public static int ThemeOverlay_ZendeskComponents_TypingIndicatorCellStyle = 2132018291;
  public static int ThemeOverlay_ZendeskComponents_UnreadMessagesStyle = 2132018292;
  /**
   * This value, 2132018161, is lower than the 2132018292 above it. The entry sits here because its
   * name follows the overlay names in ASCII order, where an underscore comes after the letter O,
   * while by value it would fall between 2132018046 and 2132018277.
   */
  public static int Theme_ZendeskComponents = 2132018161;
  /**
   * The value resumes at 2132018679 and rises by one for each of the fourteen fields down to
   * 2132018692.
   */
  public static int Widget_ZendeskComponents_ActionButton = 2132018679;
  public static int Widget_ZendeskComponents_ConversationHeader_Description = 2132018680;
  public static int Widget_ZendeskComponents_ConversationHeader_Title = 2132018681;
  public static int Widget_ZendeskComponents_FormButton = 2132018682;
  public static int Widget_ZendeskComponents_ImageButton = 2132018683;
  public static int Widget_ZendeskComponents_MessageComposer_AttachButtonStyle = 2132018684;
  public static int Widget_ZendeskComponents_MessageComposer_AttachMenuStyle = 2132018685;
  public static int Widget_ZendeskComponents_MessageComposer_EditTextFieldStyle = 2132018686;
  public static int Widget_ZendeskComponents_MessageComposer_SendButtonStyle = 2132018687;
  public static int Widget_ZendeskComponents_TextInputEditText_OutlinedBox_Dense = 2132018688;
  public static int Widget_ZendeskComponents_Toolbar = 2132018689;
  public static int Zendesk_Conversation_Header = 2132018690;
  public static int Zendesk_Conversation_Header_Description = 2132018691;
  public static int Zendesk_Conversation_Header_Title = 2132018692;
  /**
   * After a step of three, the four lowercase-named entries run one apart from 2132018695 to
   * 2132018698.
   */
  public static int article_attachment_title = 2132018695;
  public static int attachment_details_separator_style = 2132018696;
  public static int attachment_details_size = 2132018697;
  public static int attachment_type_style = 2132018698;
}
