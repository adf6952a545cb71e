"""Writes the plain documents of src/main/assets once (templates docx/xlsx/pptx and guide/<lang>/Guide.*):
   python3 tools/mkdocs.py src/main/assets   (each the fewest OOXML parts a reader takes, one line of text)"""
import zipfile, os, sys
R='http://schemas.openxmlformats.org/officeDocument/2006/relationships'
P='http://schemas.openxmlformats.org/package/2006/relationships'
CT='http://schemas.openxmlformats.org/package/2006/content-types'
def rels(items):
    return '<?xml version="1.0" encoding="UTF-8" standalone="yes"?><Relationships xmlns="%s">%s</Relationships>' % (P, ''.join('<Relationship Id="%s" Type="%s/%s" Target="%s"/>' % (i, R, t, tg) for i, t, tg in items))
def ct(overrides):
    return ('<?xml version="1.0" encoding="UTF-8" standalone="yes"?><Types xmlns="%s"><Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/><Default Extension="xml" ContentType="application/xml"/>' % CT
        + ''.join('<Override PartName="%s" ContentType="application/vnd.openxmlformats-officedocument.%s"/>' % o for o in overrides) + '</Types>')
def write(path, parts):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, text in parts:
            zi = zipfile.ZipInfo(name, (1980, 1, 1, 0, 0, 0)); zi.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(zi, text)
def docx(path, text):
    W='http://schemas.openxmlformats.org/wordprocessingml/2006/main'
    write(path, [('[Content_Types].xml', ct([('/word/document.xml', 'wordprocessingml.document.main+xml')])),
        ('_rels/.rels', rels([('rId1', 'officeDocument', 'word/document.xml')])),
        ('word/document.xml', '<?xml version="1.0" encoding="UTF-8" standalone="yes"?><w:document xmlns:w="%s"><w:body><w:p><w:r><w:t>%s</w:t></w:r></w:p></w:body></w:document>' % (W, text))])
def xlsx(path, text):
    S='http://schemas.openxmlformats.org/spreadsheetml/2006/main'
    write(path, [('[Content_Types].xml', ct([('/xl/workbook.xml', 'spreadsheetml.sheet.main+xml'), ('/xl/worksheets/sheet1.xml', 'spreadsheetml.worksheet+xml')])),
        ('_rels/.rels', rels([('rId1', 'officeDocument', 'xl/workbook.xml')])),
        ('xl/workbook.xml', '<?xml version="1.0" encoding="UTF-8" standalone="yes"?><workbook xmlns="%s" xmlns:r="%s"><sheets><sheet name="Sheet1" sheetId="1" r:id="rId1"/></sheets></workbook>' % (S, R)),
        ('xl/_rels/workbook.xml.rels', rels([('rId1', 'worksheet', 'worksheets/sheet1.xml')])),
        ('xl/worksheets/sheet1.xml', '<?xml version="1.0" encoding="UTF-8" standalone="yes"?><worksheet xmlns="%s"><sheetData><row r="1"><c r="A1" t="inlineStr"><is><t>%s</t></is></c></row></sheetData></worksheet>' % (S, text))])
def pptx(path, text):
    A='http://schemas.openxmlformats.org/drawingml/2006/main'
    PM='http://schemas.openxmlformats.org/presentationml/2006/main'
    H='<?xml version="1.0" encoding="UTF-8" standalone="yes"?>'
    NS='xmlns:a="%s" xmlns:r="%s" xmlns:p="%s"' % (A, R, PM)
    tree = lambda sp: '<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id="1" name=""/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>%s</p:spTree></p:cSld>' % sp
    box = '<p:sp><p:nvSpPr><p:cNvPr id="2" name="Title"/><p:cNvSpPr txBox="1"/><p:nvPr/></p:nvSpPr><p:spPr><a:xfrm><a:off x="838200" y="365125"/><a:ext cx="7467600" cy="1325563"/></a:xfrm><a:prstGeom prst="rect"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang="en-US"/><a:t>%s</a:t></a:r></a:p></p:txBody></p:sp>' % text
    clr = ''.join('<a:%s><a:srgbClr val="%s"/></a:%s>' % (n, v, n) for n, v in [('dk1','000000'),('lt1','FFFFFF'),('dk2','44546A'),('lt2','E7E6E6'),('accent1','4472C4'),('accent2','ED7D31'),('accent3','A5A5A5'),('accent4','FFC000'),('accent5','5B9BD5'),('accent6','70AD47'),('hlink','0563C1'),('folHlink','954F72')])
    font = '<a:latin typeface="Arial"/><a:ea typeface=""/><a:cs typeface=""/>'
    fill = '<a:solidFill><a:schemeClr val="phClr"/></a:solidFill>'
    ln = '<a:ln w="6350"><a:solidFill><a:schemeClr val="phClr"/></a:solidFill></a:ln>'
    theme = (H + '<a:theme xmlns:a="%s" name="Plain"><a:themeElements><a:clrScheme name="Plain">%s</a:clrScheme><a:fontScheme name="Plain"><a:majorFont>%s</a:majorFont><a:minorFont>%s</a:minorFont></a:fontScheme>'
        '<a:fmtScheme name="Plain"><a:fillStyleLst>%s</a:fillStyleLst><a:lnStyleLst>%s</a:lnStyleLst><a:effectStyleLst>%s</a:effectStyleLst><a:bgFillStyleLst>%s</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>'
        % (A, clr, font, font, fill * 3, ln * 3, '<a:effectStyle><a:effectLst/></a:effectStyle>' * 3, fill * 3))
    cmap = '<p:clrMap bg1="lt1" tx1="dk1" bg2="lt2" tx2="dk2" accent1="accent1" accent2="accent2" accent3="accent3" accent4="accent4" accent5="accent5" accent6="accent6" hlink="hlink" folHlink="folHlink"/>'
    write(path, [('[Content_Types].xml', ct([('/ppt/presentation.xml', 'presentationml.presentation.main+xml'), ('/ppt/slideMasters/slideMaster1.xml', 'presentationml.slideMaster+xml'),
            ('/ppt/slideLayouts/slideLayout1.xml', 'presentationml.slideLayout+xml'), ('/ppt/slides/slide1.xml', 'presentationml.slide+xml'), ('/ppt/theme/theme1.xml', 'theme+xml')])),
        ('_rels/.rels', rels([('rId1', 'officeDocument', 'ppt/presentation.xml')])),
        ('ppt/presentation.xml', H + '<p:presentation %s><p:sldMasterIdLst><p:sldMasterId id="2147483648" r:id="rId1"/></p:sldMasterIdLst><p:sldIdLst><p:sldId id="256" r:id="rId2"/></p:sldIdLst><p:sldSz cx="9144000" cy="6858000"/><p:notesSz cx="6858000" cy="9144000"/></p:presentation>' % NS),
        ('ppt/_rels/presentation.xml.rels', rels([('rId1', 'slideMaster', 'slideMasters/slideMaster1.xml'), ('rId2', 'slide', 'slides/slide1.xml'), ('rId3', 'theme', 'theme/theme1.xml')])),
        ('ppt/slideMasters/slideMaster1.xml', H + '<p:sldMaster %s>%s%s<p:sldLayoutIdLst><p:sldLayoutId id="2147483649" r:id="rId1"/></p:sldLayoutIdLst></p:sldMaster>' % (NS, tree(''), cmap)),
        ('ppt/slideMasters/_rels/slideMaster1.xml.rels', rels([('rId1', 'slideLayout', '../slideLayouts/slideLayout1.xml'), ('rId2', 'theme', '../theme/theme1.xml')])),
        ('ppt/slideLayouts/slideLayout1.xml', H + '<p:sldLayout %s type="blank">%s<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>' % (NS, tree(''))),
        ('ppt/slideLayouts/_rels/slideLayout1.xml.rels', rels([('rId1', 'slideMaster', '../slideMasters/slideMaster1.xml')])),
        ('ppt/slides/slide1.xml', H + '<p:sld %s>%s<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>' % (NS, tree(box))),
        ('ppt/slides/_rels/slide1.xml.rels', rels([('rId1', 'slideLayout', '../slideLayouts/slideLayout1.xml')])),
        ('ppt/theme/theme1.xml', theme)])
out = sys.argv[1]
docx(out + '/docx/Report.docx', 'Report')
xlsx(out + '/xlsx/Budget.xlsx', 'Budget')
pptx(out + '/pptx/Title.pptx', 'Title')
for lang, word in (('en', 'Guide'), ('ko', '\uc548\ub0b4')):
    docx(out + '/guide/%s/Guide.docx' % lang, word)
    xlsx(out + '/guide/%s/Guide.xlsx' % lang, word)
    pptx(out + '/guide/%s/Guide.pptx' % lang, word)
