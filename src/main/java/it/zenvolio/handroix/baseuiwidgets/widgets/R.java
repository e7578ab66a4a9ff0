package it.zenvolio.handroix.baseuiwidgets.widgets;

public final class R {

    public static final class attr {
        public static final int customButtonFont = 2130772304;
        public static final int customEditFont = 2130772305;
        public static final int customFont = 2130772313;
        public static final int customFontAutoResize = 2130772314;
        public static final int debugDraw = 2130772309;
        public static final int horizontalSpacing = 2130772306;
        public static final int layout_horizontalSpacing = 2130772311;
        public static final int layout_newLine = 2130772310;
        public static final int layout_verticalSpacing = 2130772312;
        public static final int orientation = 2130772308;
        public static final int verticalSpacing = 2130772307;
    }

    public static final class id {
        public static final int horizontal = 2131624010;
        public static final int vertical = 2131624011;
    }

    public static final class style {
        public static final int HdxButtonBold = 2131362081;
        public static final int HdxButtonCondensed = 2131362082;
        public static final int HdxButtonLight = 2131362083;
        public static final int HdxButtonMedium = 2131362084;
        public static final int HdxButtonRegular = 2131362085;
        public static final int HdxButtonSlabBold = 2131362086;
        public static final int HdxButtonSlabLight = 2131362087;
        public static final int HdxButtonSlabRegular = 2131362088;
        public static final int HdxButtonThin = 2131362089;
        public static final int HdxEditTextViewBold = 2131362090;
        public static final int HdxEditTextViewCondensed = 2131362091;
        public static final int HdxEditTextViewLight = 2131362092;
        public static final int HdxEditTextViewMedium = 2131362093;
        public static final int HdxEditTextViewRegular = 2131362094;
        public static final int HdxEditTextViewSlabBold = 2131362095;
        public static final int HdxEditTextViewSlabLight = 2131362096;
        public static final int HdxEditTextViewSlabRegular = 2131362097;
        public static final int HdxEditTextViewThin = 2131362098;
        public static final int HdxTextViewBold = 2131362099;
        public static final int HdxTextViewCondensed = 2131362100;
        public static final int HdxTextViewItalic = 2131362101;
        public static final int HdxTextViewLight = 2131362102;
        public static final int HdxTextViewMedium = 2131362103;
        public static final int HdxTextViewRegular = 2131362104;
        public static final int HdxTextViewSlabBold = 2131362105;
        public static final int HdxTextViewSlabLight = 2131362106;
        public static final int HdxTextViewSlabRegular = 2131362107;
        public static final int HdxTextViewThin = 2131362108;
    }

    public static final class styleable {
        public static final int HdxButton_customButtonFont = 0;
        public static final int HdxEditText_customEditFont = 0;
        public static final int HdxFlowLayout_debugDraw = 3;
        public static final int HdxFlowLayout_horizontalSpacing = 0;
        public static final int HdxFlowLayout_orientation = 2;
        public static final int HdxFlowLayout_verticalSpacing = 1;
        public static final int HdxFlowLayout_LayoutParams_layout_newLine = 0;
        public static final int HdxFlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int HdxFlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int HdxTextViewAutoResize_customFontAutoResize = 0;
        public static final int HdxTextView_customFont = 0;
        public static final int[] HdxButton = {2130772304};
        public static final int[] HdxEditText = {2130772305};
        public static final int[] HdxFlowLayout = {2130772306, 2130772307, 2130772308, 2130772309};
        public static final int[] HdxFlowLayout_LayoutParams = {2130772310, 2130772311, 2130772312};
        public static final int[] HdxTextView = {2130772313};
        public static final int[] HdxTextViewAutoResize = {2130772314};
    }
}
