<?xml version="1.0" encoding="UTF-8"?>
<!-- The manga list export to one cover rule per entry, in list order. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="text" encoding="UTF-8"/>
    <xsl:template match="/">
        <xsl:for-each select="myanimelist/manga">a[href^="/manga/<xsl:value-of select="series_mangadb_id"/>/"]{background-image:url("<xsl:value-of select="series_image"/>")}&#10;</xsl:for-each>
    </xsl:template>
</xsl:stylesheet>
