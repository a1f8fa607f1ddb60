${title}
<#list resultList as c>
${c?counter}. ${c.name}
</#list>
