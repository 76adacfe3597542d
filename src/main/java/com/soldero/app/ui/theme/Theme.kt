/*
 * Defines the app's selectable color themes. Each theme pairs a Material 3 color scheme with extra
 * decor colors and is wired into Compose. themeByKey turns a stored string key into a VaultTheme.
 * SoldeRoTheme publishes that theme through SoldeRoThemeData and hands its color scheme, the
 * shared shapes and default typography to MaterialTheme. TechBackground reads the local to paint a
 * gradient and grid behind its content. neonGradient and cardGlowBorder build their decor from the
 * current MaterialTheme scheme instead, so both paths show the same theme only when used inside
 * SoldeRoTheme.
 */
package com.soldero.app.ui.theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ═══════════════════════════════════════════════════════════════════
// SoldeRo Themes — 5 color themes
// Each theme defines a Material 3 color scheme + tech-decor colors
// ═══════════════════════════════════════════════════════════════════

// ── Theme 1: 量子深空 — 深空蓝黑 + 荧光青，强烈科技感
val DeepSpace = VaultTheme(
    "deepspace",
    "量子深空",
    "深空蓝黑 + 荧光青，强烈科技感",
    darkColorScheme(
        primary = Color(0xFF00D4FF),
        onPrimary = Color(0xFF00222E),
        primaryContainer = Color(0xFF0A3D52),
        onPrimaryContainer = Color(0xFFB8ECFF),
        secondary = Color(0xFF8B5CF6),
        onSecondary = Color.White,
        secondaryContainer = Color(0xFF2A2150),
        onSecondaryContainer = Color(0xFFE3D9FF),
        tertiary = Color(0xFF6EDCFF),
        onTertiary = Color(0xFF00222E),
        background = Color(0xFF070D1A),
        onBackground = Color(0xFFDCE6F5),
        surface = Color(0xFF0F1830),
        onSurface = Color(0xFFDCE6F5),
        surfaceVariant = Color(0xFF1A2745),
        onSurfaceVariant = Color(0xFF93A6C7),
        error = Color(0xFFFF6B6B),
        onError = Color(0xFF3D0000),
        errorContainer = Color(0xFF5C1A1A),
        onErrorContainer = Color(0xFFFFDAD6),
        outline = Color(0xFF2A3A5C),
        outlineVariant = Color(0xFF1D2A44)
    ),
    Color(0xFF00D4FF),
    Color(0xFF8B5CF6),
    Color(0xFF05070D),
    Color(0xFF0A1322),
    Color(0xFF070D1A),
    Color(0xFF1E2A44).copy(alpha = 0.45f),
    true
)

// ── Theme 2: 极光幻紫 — 紫粉渐变，梦幻治愈风
val AuroraPurple = VaultTheme(
    "aurora",
    "极光幻紫",
    "紫粉渐变，梦幻治愈风",
    darkColorScheme(
        primary = Color(0xFFC084FC),
        onPrimary = Color(0xFF2A0A3D),
        primaryContainer = Color(0xFF3B1D5E),
        onPrimaryContainer = Color(0xFFEBD9FF),
        secondary = Color(0xFFFF7AC6),
        onSecondary = Color(0xFF3D0033),
        secondaryContainer = Color(0xFF5C2B52),
        onSecondaryContainer = Color(0xFFFFD9F0),
        tertiary = Color(0xFFA78BFA),
        onTertiary = Color(0xFF220A44),
        background = Color(0xFF0E0820),
        onBackground = Color(0xFFEDE6FF),
        surface = Color(0xFF1D1240),
        onSurface = Color(0xFFEDE6FF),
        surfaceVariant = Color(0xFF2E2054),
        onSurfaceVariant = Color(0xFFB7A6E0),
        error = Color(0xFFFF8FA3),
        onError = Color(0xFF4A0010),
        errorContainer = Color(0xFF6E1F35),
        onErrorContainer = Color(0xFFFFDADF),
        outline = Color(0xFF4A3A78),
        outlineVariant = Color(0xFF33255A)
    ),
    Color(0xFFC084FC),
    Color(0xFFFF7AC6),
    Color(0xFF0B0518),
    Color(0xFF150B2E),
    Color(0xFF0E0820),
    Color(0xFF3A2A6A).copy(alpha = 0.4f),
    true
)

// ── Theme 3: 琥珀暗夜 — 暖橙琥珀，夜间使用不刺眼
val AmberNight = VaultTheme(
    "amber",
    "琥珀暗夜",
    "暖橙琥珀，夜间使用不刺眼",
    darkColorScheme(
        primary = Color(0xFFFFA23D),
        onPrimary = Color(0xFF3D2500),
        primaryContainer = Color(0xFF5C3A0E),
        onPrimaryContainer = Color(0xFFFFE3C2),
        secondary = Color(0xFFFF8A65),
        onSecondary = Color(0xFF4A1400),
        secondaryContainer = Color(0xFF66321F),
        onSecondaryContainer = Color(0xFFFFDBCF),
        tertiary = Color(0xFFFFD54F),
        onTertiary = Color(0xFF3D3000),
        background = Color(0xFF120A04),
        onBackground = Color(0xFFFFF1E0),
        surface = Color(0xFF201507),
        onSurface = Color(0xFFFFF1E0),
        surfaceVariant = Color(0xFF3A2812),
        onSurfaceVariant = Color(0xFFD9BE9E),
        error = Color(0xFFFF8A8A),
        onError = Color(0xFF4A0505),
        errorContainer = Color(0xFF701F1F),
        onErrorContainer = Color(0xFFFFDADA),
        outline = Color(0xFF5C4826),
        outlineVariant = Color(0xFF3E2F18)
    ),
    Color(0xFFFFA23D),
    Color(0xFFFF7043),
    Color(0xFF0F0802),
    Color(0xFF1E1206),
    Color(0xFF120A04),
    Color(0xFF4A3418).copy(alpha = 0.4f),
    true
)

// ── Theme 4: 薄荷浅色 — 清爽薄荷绿，适合白天使用
val MintLight = VaultTheme(
    "mint",
    "薄荷浅色",
    "清爽薄荷绿，适合白天使用",
    lightColorScheme(
        primary = Color(0xFF00A389),
        onPrimary = Color.White,
        primaryContainer = Color(0xFFB8F2E4),
        onPrimaryContainer = Color(0xFF00382D),
        secondary = Color(0xFF4CAF7D),
        onSecondary = Color.White,
        secondaryContainer = Color(0xFFD7F5E3),
        onSecondaryContainer = Color(0xFF0A3B20),
        tertiary = Color(0xFF00897B),
        onTertiary = Color.White,
        background = Color(0xFFF4FBF8),
        onBackground = Color(0xFF14231E),
        surface = Color(0xFFFFFFFF),
        onSurface = Color(0xFF14231E),
        surfaceVariant = Color(0xFFE4F1EC),
        onSurfaceVariant = Color(0xFF4E6A60),
        error = Color(0xFFD32F2F),
        onError = Color.White,
        errorContainer = Color(0xFFFFDAD6),
        onErrorContainer = Color(0xFF410002),
        outline = Color(0xFF8FB4A8),
        outlineVariant = Color(0xFFC9DED6)
    ),
    Color(0xFF00A389),
    Color(0xFF4CAF7D),
    Color(0xFFEFF9F4),
    Color(0xFFF4FBF8),
    Color(0xFFE7F4EE),
    Color(0xFFC9E4DA).copy(alpha = 0.6f),
    false
)

// ── Theme 5: 云端浅色 — 蓝白简约，干净商务
val CloudLight = VaultTheme(
    "cloud",
    "云端浅色",
    "蓝白简约，干净商务",
    lightColorScheme(
        primary = Color(0xFF2962FF),
        onPrimary = Color.White,
        primaryContainer = Color(0xFFDCE6FF),
        onPrimaryContainer = Color(0xFF00227B),
        secondary = Color(0xFF0083B0),
        onSecondary = Color.White,
        secondaryContainer = Color(0xFFD6F1FF),
        onSecondaryContainer = Color(0xFF003A4D),
        tertiary = Color(0xFF5C6BC0),
        onTertiary = Color.White,
        background = Color(0xFFF6F8FF),
        onBackground = Color(0xFF1A2333),
        surface = Color(0xFFFFFFFF),
        onSurface = Color(0xFF1A2333),
        surfaceVariant = Color(0xFFE3E9F5),
        onSurfaceVariant = Color(0xFF5A6A85),
        error = Color(0xFFD32F2F),
        onError = Color.White,
        errorContainer = Color(0xFFFFDAD6),
        onErrorContainer = Color(0xFF410002),
        outline = Color(0xFF9AA8C0),
        outlineVariant = Color(0xFFCED8E8)
    ),
    Color(0xFF2962FF),
    Color(0xFF0083B0),
    Color(0xFFF0F4FF),
    Color(0xFFF6F8FF),
    Color(0xFFE8EEFB),
    Color(0xFFC4D2EC).copy(alpha = 0.5f),
    false
)

/**
 * The list order is the order themeByKey searches and the order anything iterating it sees. If two
 * themes ever shared a key, the earlier one in this list would win.
 */
val allThemes = listOf(DeepSpace, AuroraPurple, AmberNight, MintLight, CloudLight)

/**
 * The key must match exactly and is case-sensitive. Any unknown, empty or stale key falls back to
 * DeepSpace, so callers never get null. For example, "cloud" yields CloudLight and "Cloud" yields
 * DeepSpace. Each call runs a linear scan of allThemes.
 */
fun themeByKey(key: String): VaultTheme =
    allThemes.firstOrNull { it.key == key } ?: DeepSpace

// ── CompositionLocal so any composable can access the current theme extras
val SoldeRoThemeData = staticCompositionLocalOf { DeepSpace }

// ── Shapes for the whole app
private val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(20.dp),
    extraLarge = RoundedCornerShape(28.dp)
)

// ─── Convenience accessors ───
val neonGradient: Brush
    /**
     * These getters read MaterialTheme inside composition. Outside SoldeRoTheme they return the
     * default Material colors, not a vault theme.
     */
    @Composable get() = Brush.horizontalGradient(
        listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary)
    )

/**
 * Keeps the current primary hue at 30% opacity, so the border follows whichever scheme
 * MaterialTheme supplies and recomposes when that scheme changes.
 */
val cardGlowBorder: Color
    @Composable get() = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)

// ─── Top-level theme wrapper ───
// Call site: SoldeRoTheme(themeKey = {key}) { content }
@Composable
fun SoldeRoTheme(
    themeKey: String,
    content: @Composable () -> Unit
) {
    // Resolved again on every recomposition of this function, not remembered, which costs only a
    // short list scan. Because of the fallback, MaterialTheme always receives a valid scheme even
    // for a bad key.
    val theme = themeByKey(themeKey)
    // The same theme feeds both SoldeRoThemeData and MaterialTheme, so the decor colors and the
    // Material scheme always match. Because the local is static, switching themes recomposes
    // everything under this provider.
    CompositionLocalProvider(SoldeRoThemeData provides theme) {
        // Only the colors vary per theme. Shapes come from the one shared AppShapes. Typography()
        // is built fresh here with Material's defaults on each recomposition.
        MaterialTheme(
            colorScheme = theme.colors,
            shapes = AppShapes,
            typography = Typography(),
            content = content
        )
    }
}

// ── Background for tech-decor. Always renders a full-bleed gradient
// plus a subtle grid overlay.
@Composable
fun TechBackground(content: @Composable () -> Unit) {
    // This reads the vault theme local, not MaterialTheme. Outside SoldeRoTheme it yields the
    // DeepSpace default.
    val theme = SoldeRoThemeData.current
    // Children of this Box stack in declaration order: the gradient first, then the grid canvas,
    // then content on top. All three layers fill the available space.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The three colors are spread evenly down the full height, with bgMid at the vertical
        // center.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(theme.bgTop, theme.bgMid, theme.bgBottom)
                    )
                )
        )
        // The Canvas is declared after the gradient and before content, so the grid sits between
        // them. It redraws whenever the Box is resized.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The spacing is given in dp and converted to pixels, so grid cells keep the same
            // physical size on any screen. For example, at density 2.0 the step is 112 px.
            val step = 56.dp.toPx()
            // The vertical-line pass starts at the left edge, so a line is always drawn at x = 0
            // when the width is positive.
            var x = 0f
            // Lines are drawn strictly below the width, so no line lands exactly on the right
            // edge. For example, width 300 with step 112 gives lines at 0, 112 and 224. A zero
            // width draws no lines.
            while (x < size.width) {
                // The stroke is 1 raw pixel, not dp, so lines get thinner relative to cells on
                // denser screens. The faintness comes from gridColor's own alpha.
                drawLine(
                    color = theme.gridColor,
                    start = Offset(x, 0f),
                    end = Offset(x, size.height),
                    strokeWidth = 1f
                )
                // A positive step is what ends this loop. The step is positive here because the
                // 56.dp literal converts to a positive pixel value.
                x += step
            }
            // The horizontal pass mirrors the vertical one, starting at the top edge with the same
            // step, so the cells are square.
            var y = 0f
            // Strictly less than the height, so the bottom edge gets no line, and a zero height
            // draws nothing.
            while (y < size.height) {
                // Each horizontal line spans the full width at the current y, using the same color
                // and 1 px stroke as the vertical lines.
                drawLine(
                    color = theme.gridColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = 1f
                )
                // Uses the same step as x, which is what keeps the cells square.
                y += step
            }
        }
        // Content is drawn last so it sits above the grid. It gets no background here, so any
        // transparent areas show the gradient and grid beneath.
        content()
    }
}
